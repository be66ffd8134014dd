package cafe.core.dmo.parameter;

import cafe.core.bean.dto.parameter.BaseParameterTypeDefDTO;
import cafe.core.dmo.DomainModelObject;

/**
 * One version of a parameter type (table BASE_PARAMETER_TYPE_DEF), keyed by type code and
 * effective date. Field names follow BaseParameterTypeDefDTO, so the DTO/DMO transformer copies
 * them by name.
 */
public class BaseParameterTypeDef extends DomainModelObject<BaseParameterTypeDefId, BaseParameterTypeDefDTO> {

	private static final long serialVersionUID = 4719403283722541067L;

	private String name;
	private String isTree;
	/** column PT_DESC */
	private String description;
	private String variableType;
	private String dataType;
	/** 'Y' when the version is approved */
	private String approvedFlag;

	public BaseParameterTypeDef() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsTree() {
		return isTree;
	}

	public void setIsTree(String isTree) {
		this.isTree = isTree;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVariableType() {
		return variableType;
	}

	public void setVariableType(String variableType) {
		this.variableType = variableType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getApprovedFlag() {
		return approvedFlag;
	}

	public void setApprovedFlag(String approvedFlag) {
		this.approvedFlag = approvedFlag;
	}

}
