/* Stand-in for com.app.hubert.guide.model.RelativeGuide of NewbieGuide (com.app.hubert.guide, not served): a guide view placed beside a
 * highlight. The app passes none (null), so it has no members here. */
package com.app.hubert.guide.model;

public class RelativeGuide {
}
