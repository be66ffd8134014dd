/*
 * Transfer object for Cargo, keyed by CargoKeyDTO. It carries the same weight and marks fields as
 * Cargo, plus a loadedAt timestamp that Cargo lacks, so that field has no counterpart on the
 * domain side.
 */
package cafe.core.integration;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import cafe.core.bean.dto.DataTransferObject;

/**
 * DTO side of the transformer test; its DMO is Cargo.
 */
public class CargoDTO extends DataTransferObject<CargoKeyDTO> {
	private static final long serialVersionUID = 1L;
	private BigDecimal weight;
	private List<String> marks;
	private Timestamp loadedAt;

	public BigDecimal getWeight() { return weight; }
	public void setWeight(BigDecimal weight) { this.weight = weight; }
	public List<String> getMarks() { return marks; }
	public void setMarks(List<String> marks) { this.marks = marks; }
	public Timestamp getLoadedAt() { return loadedAt; }
	public void setLoadedAt(Timestamp loadedAt) { this.loadedAt = loadedAt; }
}
