/*
 * Holds a problem type's id, name, type string and app URL, all defaulting to empty; Problem
 * matches the type string against its constants.
 */
package android.bebras.ir.bebras.data.model.problem;

import app.network.api.JsonModel;

public final class ProblemType extends JsonModel {

    private String id = "";

    private String name = "";

    private String type = "";

    private String appUrl = "";


    public final String getType() {
        return this.type;
    }

    public final String getAppUrl() {
        return this.appUrl;
    }
}
