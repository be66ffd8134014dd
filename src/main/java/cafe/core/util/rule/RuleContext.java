/*
 * A commons-chain context map where rules store results under their own rule id or under the
 * shared RESULT key. The getters cast the stored value to T unchecked, so a mismatched type fails
 * only where the caller uses it.
 */
package cafe.core.util.rule;

import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;

@SuppressWarnings("rawtypes")
public class RuleContext<T> extends ContextBase {
	public static final String RESULT = "RESULT";

	public RuleContext() {
		super();
	}

	public RuleContext(Map attributes) {
		super(attributes);
	}

    public T getResult() {
		return (T) get(RESULT);
	}

    public T getResult(String ruleId) {
		return (T) get(ruleId);
	}

    public void setResult(String ruleId, T result) {
		put(ruleId, result);
	}

    public void setResult(T result) {
		if (containsKey(RESULT)) {
			remove(RESULT);
		}
		put(RESULT, result);
	}
}
