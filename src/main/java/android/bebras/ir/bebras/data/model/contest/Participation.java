/*
 * Holds a participation id and the remaining time in seconds, which ContestState.startCountdown
 * turns into a deadline.
 */
package android.bebras.ir.bebras.data.model.contest;

import app.network.api.JsonModel;

public final class Participation extends JsonModel {

    private String id;

    private float remainingTime;


    public final float getRemainingTime() {
        return this.remainingTime;
    }
}
