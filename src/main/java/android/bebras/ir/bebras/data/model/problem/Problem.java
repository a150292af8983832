/*
 * Describes one problem: id, name, description, config string, optional guide and a ProblemType.
 * The four is* predicates compare the type's string with the constants below, so each problem
 * matches at most one of them.
 */
package android.bebras.ir.bebras.data.model.problem;

import app.network.api.JsonModel;

import kotlin.jvm.internal.Intrinsics;

public final class Problem extends JsonModel {

    public static final Holder Companion = new Holder(null);

    /**
     * These constants are the only type strings the predicates recognize; any other value makes
     * all four return false.
     */
    public static final String INTERACTIVE_PROBLEM = "interactive";

    public static final String SHORT_ANSWER_PROBLEM = "short_answer";

    public static final String IMAGE_MULTI_CHOICE_PROBLEM = "image_multi_choice";

    public static final String STRING_MULTI_CHOICE_PROBLEM = "string_multi_choice";

    private String id = "";

    private String name = "";

    private String description = "";

    private String config = "";

    /**
     * Unlike the other strings, guide has no default and can be null; ProblemEntry.hasGuide checks
     * for both null and empty.
     */
    private String guide;

    /**
     * Starts as a fresh ProblemType whose type string is empty, so no predicate matches until a
     * real type is present.
     */
    private ProblemType type = new ProblemType();


    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getConfig() {
        return this.config;
    }

    public final String getGuide() {
        return this.guide;
    }

    public final ProblemType getType() {
        return this.type;
    }

    public final boolean isInteractive() {
        // Intrinsics.areEqual is null-safe, so a null type string yields false rather than
        // throwing.
        return Intrinsics.areEqual(this.type.getType(), INTERACTIVE_PROBLEM);
    }

    public final boolean isShortAnswer() {
        return Intrinsics.areEqual(this.type.getType(), SHORT_ANSWER_PROBLEM);
    }

    public final boolean isImageMultiChoice() {
        return Intrinsics.areEqual(this.type.getType(), IMAGE_MULTI_CHOICE_PROBLEM);
    }

    public final boolean isStringMultiChoice() {
        return Intrinsics.areEqual(this.type.getType(), STRING_MULTI_CHOICE_PROBLEM);
    }

    /**
     * Has no members beyond its constructors; the public one takes a marker and delegates to the
     * private one.
     */
    public static final class Holder {
        private Holder() {
        }

        public Holder(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
