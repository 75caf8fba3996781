/*
 * An empty type with no fields and no behaviour of its own.
 */
package com.net.model.chick.room;

public class RankingEmpty {
}
