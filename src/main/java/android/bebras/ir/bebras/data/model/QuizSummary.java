/*
 * Read-only id and name pair extending JsonModel; both default to empty strings, never null.
 */
package android.bebras.ir.bebras.data.model;

import app.network.api.JsonModel;

public final class QuizSummary extends JsonModel {

    private String id = "";

    private String name = "";


    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}
