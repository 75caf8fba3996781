/*
 * Opens the owning listener's screen quality view when the pop-up reports a clarity click.
 */
package com.zenrilor.superplayer.controller.live

class QualityScreenAction(private val owner: MoreFunctionClickListener) : (String) -> Unit {
    override fun invoke(action: String) {
        if (action == "CLICK_CLARITY_ACTION") {
            owner.screen.showQualityView()
        }
    }
}
