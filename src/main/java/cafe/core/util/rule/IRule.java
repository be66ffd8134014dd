/*
 * A commons-chain Command carrying an id and an IRuleProxy; RuleCatalogLoader.getRule returns
 * commands of this type.
 */
package cafe.core.util.rule;

import org.apache.commons.chain.Command;

public interface IRule extends Command {
	void setId(String id);

	String getId();

	void setProxy(IRuleProxy proxy);

	IRuleProxy getProxy();
}
