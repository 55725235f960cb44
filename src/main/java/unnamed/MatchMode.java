/*
 * Lists the three match modes: ANY, WORD and EXACT.
 */
package unnamed;

public enum MatchMode {
	ANY, 
	WORD, 
	EXACT
}
