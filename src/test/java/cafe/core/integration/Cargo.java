/*
 * Domain model object keyed by CargoKey and paired with CargoDTO, holding a weight and a list of
 * marks. The DTO constructor passes its argument to the DomainModelObject base, which may throw
 * any Throwable. The no-argument constructor leaves every field null.
 */
package cafe.core.integration;

import java.math.BigDecimal;
import java.util.List;

import cafe.core.dmo.DomainModelObject;

/**
 * DMO side of the transformer test; its DTO is CargoDTO.
 */
public class Cargo extends DomainModelObject<CargoKey, CargoDTO> {
	private static final long serialVersionUID = 1L;
	private BigDecimal weight;
	private List<String> marks;

	public Cargo() {
	}

	public Cargo(CargoDTO dto) throws Throwable {
		super(dto);
	}

	public BigDecimal getWeight() { return weight; }
	public void setWeight(BigDecimal weight) { this.weight = weight; }
	public List<String> getMarks() { return marks; }
	public void setMarks(List<String> marks) { this.marks = marks; }
}
