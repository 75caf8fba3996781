/*
 * Two kinds of honor medal display: a single medal or multiple medals.
 */
package com.zenletor.im.custom;

public enum HonorMedalType {
    single,
    multi
}
