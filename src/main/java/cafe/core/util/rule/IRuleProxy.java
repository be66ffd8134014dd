/*
 * Interface with no members; IRule holds one through setProxy and getProxy.
 */
package cafe.core.util.rule;

public interface IRuleProxy {
}
