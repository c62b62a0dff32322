/*
 * Single-method callback receiving one DeductionInfo, usable as a lambda target.
 */
package com.zentemex.sdk.domain;

public interface SetOnSelectDeduction {
    void getDeduction(DeductionInfo info);
}
