package cafe.core.bean.dto.parameter;

import cafe.core.bean.dto.DataTransferObject;
import cafe.core.util.StringUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Parameter type definition keyed by a composite id of type code and effective date. T is the item
 * definition type held in baseParameterItemDefs.
 */
public class BaseParameterTypeDefDTO <T extends BaseParameterItemDefDTO> extends DataTransferObject<BaseParameterTypeDefIdDTO> {

    private static final long serialVersionUID = -5508002414943961846L;
    
    public static enum VARIABLE_TYPE {
        TEXT, SCOPE;
    }

    /**
     * Each constant carries the exact bean property name of a field below. Renaming a field means
     * updating its string here too.
     */
    public static enum ATTRIBUTE {
        PARAMETER_TYPE_CODE("parameterTypeCode"),
        EFFECTIVE_DATE("effectiveDate"),
        NAME("name"),
        IS_TREE("isTree"),
        DESCRIPTION("description"),
        VARIABLE_TYPE("variableType"),
        VALUE_SCOPE_OPERATOR1("valueScopeOperator1"),
        VALUE_SCOPE_OPERATOR2("valueScopeOperator2"),
        DATA_TYPE("dataType"),
        LENGTH("length"),
        APPROVED_FLAG("approvedFlag"),
        CREATED_BY_ID("createdById"),
        CREATED_BY_NAME("createdByName"),
        CREATED_DATE("createdDate"),
        UPDATED_BY_ID("updatedById"),
        UPDATED_BY_NAME("updatedByName"),
        UPDATED_DATE("updatedDate"),
        IS_NEED_APPROVED_BY_MANAGER("isNeedApprovedByManager"),
        MANAGER_APPROVED_BY_ID("managerApprovedById"),
        MANAGER_APPROVED_BY_NAME("managerApprovedByName"),
        MANAGER_APPROVED_DATE("managerApprovedDate"),
        
        /**
         * These four name properties that the full constructor does not set. Only their setters
         * fill them.
         */
        SHOW_BUTTON("showButton"),
        VALUE_SCOPE_OPERATOR("valueScopeOperator"),
        BUTTON_CHOOSE("buttonChoose"),
        BASE_PARAMETER_ITEM_DEFS("baseParameterItemDefs");
        
        
        
        private String value;
        
        ATTRIBUTE(String value) {
            this.value = value;
            
        }

        /**
         * @return the value
         */
        public String getValue() {
            return value;
        }
    }
    private String parameterTypeCode;
    private Date effectiveDate;
    private String name;
    private String isTree;
    private String description;
    private String variableType;
    private String valueScopeOperator1;    //'Operator1 e.g. <','<=','>','>='
    private String valueScopeOperator2;    //'Operator2 e.g. <','<=','>','>='
    private String dataType;
    private Integer length;
    private String approvedFlag;
    private String createdById;
    private String createdByName;
    private Timestamp createdDate;
    private String updatedById;
    private String updatedByName;
    private Timestamp updatedDate;
    private String isNeedApprovedByManager;
    private String managerApprovedById;
    private String managerApprovedByName;
    private Timestamp managerApprovedDate;
    private String showButton;
    /**
     * Raw text last passed to setValueScopeOperator. The getter never reads this field; it
     * rebuilds the value from the two operators instead.
     */
    private String valueScopeOperator;
    private String buttonChoose;
    private List<T> baseParameterItemDefs;

    /**
     * Only this constructor registers the identifier class. The id constructors rely on the id
     * they are given.
     */
    public BaseParameterTypeDefDTO() {
        super();
        setIdentifierClass(BaseParameterTypeDefIdDTO.class);
    }

    public BaseParameterTypeDefDTO(BaseParameterTypeDefIdDTO id) {
        super(id);
    }

    public BaseParameterTypeDefDTO(BaseParameterTypeDefIdDTO id, String name) {
        this(id);
        this.name = name;
    }

    /**
     * Type code and effective date are not taken as arguments. They come from the id, through the
     * getters' fallback, until a setter overrides them.
     */
    public BaseParameterTypeDefDTO(BaseParameterTypeDefIdDTO id, String name, String isTree, 
            String description, String variableType,
            String valueScopeOperator1, String valueScopeOperator2, String dataType, 
            Integer length, String approvedFlag, String createdById,
            String createdByName, Timestamp createdDate, String updatedById, String updatedByName, 
            Timestamp updatedDate, String isNeedApprovedByManager, String managerApprovedById, 
            String managerApprovedByName, Timestamp managerApprovedDate) {
        this(id, name);
        this.isTree = isTree;
        this.description = description;
        this.variableType = variableType;
        this.valueScopeOperator1 = valueScopeOperator1;
        this.valueScopeOperator2 = valueScopeOperator2;
        this.dataType = dataType;
        this.length = length;
        this.approvedFlag = approvedFlag;
        this.createdById = createdById;
        this.createdByName = createdByName;
        this.createdDate = createdDate;
        this.updatedById = updatedById;
        this.updatedByName = updatedByName;
        this.updatedDate = updatedDate;
        this.isNeedApprovedByManager = isNeedApprovedByManager;
        this.managerApprovedById = managerApprovedById;
        this.managerApprovedByName = managerApprovedByName;
        this.managerApprovedDate = managerApprovedDate;
    }

    /**
     * @return the parameterTypeCode
     */
    public String getParameterTypeCode() {
    	// A local code that passes StringUtils.hasText wins. Otherwise the id's code is used, and
    	// the result is null when there is no id.
    	String value = null;
        if (StringUtils.hasText(parameterTypeCode)) {
            value = parameterTypeCode;
        } else if (getId() != null){
            value = getId().getParameterTypeCode();
        }
        return value;
    }

    /**
     * @param parameterTypeCode the parameterTypeCode to set
     */
    public void setParameterTypeCode(String parameterTypeCode) {
        // Writes through to the id, creating one if absent, so the key stays in step with the
        // field. A null argument also clears the id's code.
        this.parameterTypeCode = parameterTypeCode;
        if(id == null){
            id = new BaseParameterTypeDefIdDTO();
        }
        id.setParameterTypeCode(parameterTypeCode);
    }

    /**
     * @return the effectiveDate
     */
    public Date getEffectiveDate() {
    	// Unlike the code, only null falls back to the id here. Any non-null date wins.
    	Date value = null;
        if (effectiveDate != null) {
            value = effectiveDate;
        } else if (getId() != null){
            value = getId().getEffectiveDate();
        }
        return value;
    }

    /**
     * @param effectiveDate the effectiveDate to set
     */
    public void setEffectiveDate(Date effectiveDate) {
        // Same write-through as setParameterTypeCode, so an id built by either setter carries both
        // key parts.
        this.effectiveDate = effectiveDate;
        if(id == null){
            id = new BaseParameterTypeDefIdDTO();
        }
        id.setEffectiveDate(effectiveDate);
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the isTree
     */
    public String getIsTree() {
        return isTree;
    }

    /**
     * @param isTree the isTree to set
     */
    public void setIsTree(String isTree) {
        this.isTree = isTree;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the variableType
     */
    public String getVariableType() {
        return variableType;
    }

    /**
     * @param variableType the variableType to set
     */
    public void setVariableType(String variableType) {
        this.variableType = variableType;
    }

    /**
     * @return the valueScopeOperator1
     */
    public String getValueScopeOperator1() {
        return valueScopeOperator1;
    }

    /**
     * @param valueScopeOperator1 the valueScopeOperator1 to set
     */
    public void setValueScopeOperator1(String valueScopeOperator1) {
        this.valueScopeOperator1 = valueScopeOperator1;
    }

    /**
     * @return the valueScopeOperator2
     */
    public String getValueScopeOperator2() {
        return valueScopeOperator2;
    }

    /**
     * @param valueScopeOperator2 the valueScopeOperator2 to set
     */
    public void setValueScopeOperator2(String valueScopeOperator2) {
        this.valueScopeOperator2 = valueScopeOperator2;
    }

    /**
     * @return the dataType
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the length
     */
    public Integer getLength() {
        return length;
    }

    /**
     * @param length the length to set
     */
    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     * @return the approvedFlag
     */
    public String getApprovedFlag() {
        return approvedFlag;
    }

    /**
     * @param approvedFlag the approvedFlag to set
     */
    public void setApprovedFlag(String approvedFlag) {
        this.approvedFlag = approvedFlag;
    }

    /**
     * @return the createdById
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * @param createdById the createdById to set
     */
    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }

    /**
     * @return the createdByName
     */
    public String getCreatedByName() {
        return createdByName;
    }

    /**
     * @param createdByName the createdByName to set
     */
    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    /**
     * @return the createdDate
     */
    public Timestamp getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(Timestamp createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return the updatedById
     */
    public String getUpdatedById() {
        return updatedById;
    }

    /**
     * @param updatedById the updatedById to set
     */
    public void setUpdatedById(String updatedById) {
        this.updatedById = updatedById;
    }

    /**
     * @return the updatedByName
     */
    public String getUpdatedByName() {
        return updatedByName;
    }

    /**
     * @param updatedByName the updatedByName to set
     */
    public void setUpdatedByName(String updatedByName) {
        this.updatedByName = updatedByName;
    }

    /**
     * @return the updatedDate
     */
    public Timestamp getUpdatedDate() {
        return updatedDate;
    }

    /**
     * @param updatedDate the updatedDate to set
     */
    public void setUpdatedDate(Timestamp updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * @return the isNeedApprovedByManager
     */
    public String getIsNeedApprovedByManager() {
        return isNeedApprovedByManager;
    }

    /**
     * @param isNeedApprovedByManager the isNeedApprovedByManager to set
     */
    public void setIsNeedApprovedByManager(String isNeedApprovedByManager) {
        this.isNeedApprovedByManager = isNeedApprovedByManager;
    }

    /**
     * @return the managerApprovedById
     */
    public String getManagerApprovedById() {
        return managerApprovedById;
    }

    /**
     * @param managerApprovedById the managerApprovedById to set
     */
    public void setManagerApprovedById(String managerApprovedById) {
        this.managerApprovedById = managerApprovedById;
    }

    /**
     * @return the managerApprovedByName
     */
    public String getManagerApprovedByName() {
        return managerApprovedByName;
    }

    /**
     * @param managerApprovedByName the managerApprovedByName to set
     */
    public void setManagerApprovedByName(String managerApprovedByName) {
        this.managerApprovedByName = managerApprovedByName;
    }

    /**
     * @return the managerApprovedDate
     */
    public Timestamp getManagerApprovedDate() {
        return managerApprovedDate;
    }

    /**
     * @param managerApprovedDate the managerApprovedDate to set
     */
    public void setManagerApprovedDate(Timestamp managerApprovedDate) {
        this.managerApprovedDate = managerApprovedDate;
    }

    /**
     * @return the showButton
     */
    public String getShowButton() {
        return showButton;
    }

    /**
     * @param showButton the showButton to set
     */
    public void setShowButton(String showButton) {
        this.showButton = showButton;
    }

    /**
     * @return the valueScopeOperator
     */
    public String getValueScopeOperator() {
        // Joins the two operators with a comma, e.g. "<" and ">=" give "<,>=". A null operator
        // leaves its side empty, e.g. ">=,".
        return StringUtils.toText(valueScopeOperator1)+","+StringUtils.toText(valueScopeOperator2);
    }

    /**
     * @param valueScopeOperator the valueScopeOperator to set
     */
    public void setValueScopeOperator(String valueScopeOperator) {
        // Blank input leaves both operators unchanged. Non-blank input is expected to hold a pair
        // like "<,>=", because s[1] is read without checking the array length. An empty side
        // sets its operator to null.
        if(StringUtils.hasText(valueScopeOperator)){
            String s[] = StringUtils.toArray(valueScopeOperator, ",");
            this.valueScopeOperator1 = StringUtils.hasText(s[0]) ? s[0] : null;
            this.valueScopeOperator2 = StringUtils.hasText(s[1]) ? s[1] : null;
        }
        // Stored even when blank. getValueScopeOperator still answers from the two operators.
        this.valueScopeOperator = valueScopeOperator;
    }
    /**
     * @return the buttonChoose
     */
    public String getButtonChoose() {
        return buttonChoose;
    }
    
    /**
     * @param buttonChoose the buttonChoose to set
     */
    public void setButtonChoose(String buttonChoose) {
        this.buttonChoose = buttonChoose;
    }

    /**
     * @return the baseParameterItemDefs
     */
    public List<T> getBaseParameterItemDefs() {
        return baseParameterItemDefs;
    }

    /**
     * @param baseParameterItemDefs the baseParameterItemDefs to set
     */
    public void setBaseParameterItemDefs(List<T> baseParameterItemDefs) {
        this.baseParameterItemDefs = baseParameterItemDefs;
    }


}
