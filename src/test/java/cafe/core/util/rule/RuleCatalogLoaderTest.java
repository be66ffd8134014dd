/*
 * Checks that the RuleCatalogLoader singleton serves rules and rule sets from its configured
 * catalog by id. AddRule adds a configured amount to a RuleContext, so the sum shows which rules
 * ran. Asking for an id as the wrong kind, or for an unknown id, must throw with the id in
 * parentheses in the message.
 */
package cafe.core.util.rule;

import static org.junit.Assert.*;

import org.apache.commons.chain.Context;
import org.junit.Test;

public class RuleCatalogLoaderTest {

	/** Adds its amount to the context's result and records it under its own id. */
	public static class AddRule implements IRule {
		private String id;
		private IRuleProxy proxy;
		private int amount;

		@SuppressWarnings("unchecked")
		public boolean execute(Context context) {
			RuleContext<Integer> ctx = (RuleContext<Integer>) context;
			// A null result counts as 0, so the first rule run in a fresh context starts the sum
			// from zero.
			ctx.setResult((ctx.getResult() == null ? 0 : ctx.getResult()) + amount);
			// The amount is also stored under the rule's own id, so a caller of a set can see each
			// member's share, e.g. addThree gives 3.
			ctx.setResult(id, amount);
			// In commons-chain, false means processing is not complete, so a chain goes on to its
			// next command.
			return false;
		}

		public void setId(String id) { this.id = id; }
		public String getId() { return id; }
		public void setProxy(IRuleProxy proxy) { this.proxy = proxy; }
		public IRuleProxy getProxy() { return proxy; }
		public void setAmount(int amount) { this.amount = amount; }
	}

	@Test
	public void runsRuleAndRuleSetOfTheConfiguredCatalog() throws Exception {
		RuleContext<Integer> ctx = new RuleContext<Integer>();
		RuleCatalogLoader.getInstance().getRule("addTwo").execute(ctx);
		assertEquals(2, ctx.getResult().intValue());

		ctx = new RuleContext<Integer>();
		// The set addFive totals 5 and holds addThree's 3, so it runs addThree plus members adding
		// the other 2.
		RuleCatalogLoader.getInstance().getRuleSet("addFive").execute(ctx);
		assertEquals(5, ctx.getResult().intValue());
		assertEquals(3, ctx.getResult("addThree").intValue());
	}

	@Test
	public void wrongKindOrMissingIdIsRefused() {
		// Each pair is an id and the kind it is asked as: a set asked as a rule, a rule asked as a
		// set, and an id missing from the catalog.
		for (String[] idAndKind : new String[][] { { "addFive", "rule" }, { "addTwo", "ruleSet" }, { "none", "rule" } }) {
			try {
				if (idAndKind[1].equals("rule"))
					RuleCatalogLoader.getInstance().getRule(idAndKind[0]);
				else
					RuleCatalogLoader.getInstance().getRuleSet(idAndKind[0]);
				fail(idAndKind[0] + " as " + idAndKind[1]);
			} catch (Exception expected) {
				// Any exception type passes; only its message is checked, e.g. it must contain
				// "(none)".
				assertTrue(expected.getMessage().contains("(" + idAndKind[0] + ")"));
			}
		}
	}
}
