/*
 * Checks that parsing a formula yields its tokens in postfix order, with operands before operators
 * and function names after their arguments. Operators and functions come back as codes, which
 * FormulaFunction.s_NamesByCode turns back into names.
 */
package TelnoLor;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Util.List;
import org.junit.jupiter.api.Test;

class FormulaTokenizeTest {

	@Test
	void comparisonOperatorsQuotedStringAndSheetReferenceSurviveTokenizing() {
		List parsed = new Formula().parse_Expression("IF(A1<=2,\"a, b\",'My-Sheet'!B2<>3)", 0);
		java.util.List<String> tokens = new java.util.ArrayList<>();
		for (int i = 0; i < parsed.size(); i++) {
			Object token = ((Object[]) parsed.elementAt(i))[0];
			// A token is either text or an int array whose first entry is the code, keyed in the
			// map as a string.
			tokens.add(token instanceof int[] ? (String) FormulaFunction.s_NamesByCode.get("" + ((int[]) token)[0])
					: (String) token);
		}
		assertEquals(java.util.List.of("A1", "2", "ptgLE", "\"a, b\"", "'My-Sheet'!B2", "3", "ptgNE", "IF"), tokens);
		// an error value cut short at the end is not rejoined
		assertDoesNotThrow(() -> new Formula().parse_Expression("1+#N/", 0));
	}
}
