/* Stand-in for com.app.hubert.guide.model.HighLight of NewbieGuide (com.app.hubert.guide, not served): the shapes a highlighted view is cut
 * out of the guide's dark background with. */
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, ROUND_RECTANGLE
    }
}
