/*
 * Composite identifier of Cargo, made of a depot string and an Integer sequence. Both are plain
 * properties with no checks, matching CargoKeyDTO field for field.
 */
package cafe.core.integration;

import cafe.core.bean.CompositeIdentifier;

/**
 * Composite key of the transformer test.
 */
public class CargoKey extends CompositeIdentifier {
	private static final long serialVersionUID = 1L;
	private String depot;
	private Integer seq;

	public String getDepot() { return depot; }
	public void setDepot(String depot) { this.depot = depot; }
	public Integer getSeq() { return seq; }
	public void setSeq(Integer seq) { this.seq = seq; }
}
