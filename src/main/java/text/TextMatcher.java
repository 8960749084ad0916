/*
 * Public abstract matcher type that adds no members to MatcherBase.
 */
package text;

public abstract class TextMatcher extends MatcherBase {

}
