/*
 * Serializable callback pair: both methods get totalmoney, and failure also gets msg.
 */
package com.zentemex.sdk.domain;

import java.io.Serializable;

public interface OnChargerListener extends Serializable {
    void chargerSuccess(double totalmoney);
    void chargerFail(String msg, double totalmoney);
}
