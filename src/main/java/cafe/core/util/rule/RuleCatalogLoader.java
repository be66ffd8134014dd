/*
 * Makes sure a commons-chain rule catalog is loaded, then looks rules and rule sets up in it by
 * id. The singleton's constructor parses the classpath resource named by the "rule.config.file"
 * property, but only while the catalog factory reports no catalog names. getRule and getRuleSet
 * fetch a command from the factory's default catalog and return it only if it has the expected
 * type, throwing otherwise.
 */
package cafe.core.util.rule;

import cafe.core.config.GenericConfigManager;

import java.net.URL;
import java.util.Iterator;

import org.apache.commons.chain.Catalog;
import org.apache.commons.chain.Command;
import org.apache.commons.chain.config.ConfigParser;
import org.apache.commons.chain.impl.CatalogFactoryBase;
import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RuleCatalogLoader {
	private static Log log = LogFactory.getLog(RuleCatalogLoader.class);

	/**
	 * Created eagerly; a failed construction is swallowed here, and getInstance tries again and
	 * returns null if that also fails.
	 */
	private static RuleCatalogLoader loader;
	static {
		try {
			loader = new RuleCatalogLoader();
		} catch (Exception e) {
		}
	}

	public static RuleCatalogLoader getInstance() {
		if (loader == null) {
			try {
				loader = new RuleCatalogLoader();
			} catch (Exception e) {
			}
		}
		return loader;
	}

	private RuleCatalogLoader() throws Exception {
		try {
			Iterator names = CatalogFactoryBase.getInstance().getNames();
			// Skipping the parse when catalog names already exist keeps a second construction from
			// reading the file again.
			if (!names.hasNext()) {
				ConfigParser parser = new ConfigParser();
				String configFile = GenericConfigManager.getInstance().getProperty("rule.config.file");
				URL url = Thread.currentThread().getContextClassLoader().getResource(configFile);
				parser.parse(url);
			}
		} catch (Throwable e) {
			log.error("Loading rule catalog is failed:" + e, e);
			// Any failure while reading the config is logged and rethrown wrapped in Exception.
			throw new Exception(e);
		}
	}

	private Command getCommand(String commandId) throws Exception {
		Catalog catalog = CatalogFactoryBase.getInstance().getCatalog();
		if (catalog == null) {
            throw new Exception("can't get a rule catalog");
		}
		return catalog.getCommand(commandId);
	}

	public IRule getRule(String ruleId) throws Exception {
		Command cmd = getCommand(ruleId);
		// A missing id and a command of another type end in the same exception, since instanceof
		// is false for null.
		if (cmd != null && cmd instanceof IRule) {
			return (IRule) cmd;
		} else {
			throw new Exception("The rule(" + ruleId + ")" + " can't be gotten!");
		}
	}

	public ChainBase getRuleSet(String ruleSetId) throws Exception {
		Command cmd = getCommand(ruleSetId);
		if (cmd != null && cmd instanceof ChainBase) {
			return (ChainBase) cmd;
		} else {
			throw new Exception("The ruleSet(" + ruleSetId + ")" + " can't be gotten!");
		}
	}
}
