package cafe.core.bean.dto.parameter;

import cafe.core.bean.dto.AbstractSimpleListFormDTO;
import cafe.core.bean.identity.LogonUser;

import java.util.Date;
import java.util.List;

/**
 * Form backing a list of parameter item DTOs. The PAGE_PARAM_ constants hold parameter names as
 * text, and their values do not always follow the constant names, as the cases below show.
 */
public class BaseParameterItemDefFormDTO extends AbstractSimpleListFormDTO<BaseParameterItemDefDTO> {
	
	private static final long serialVersionUID = -7001178996859132119L;
    public final static String PAGE_PARAM_SEQ = "seq";
    
    public final static String PAGE_PARAM_INSERT_FLAG = "insertFlag";
    
    /**
     * The value is spelled "alisaName". Use it exactly as written.
     */
    public final static String PAGE_PARAM_ALIAS_NAME = "alisaName";
    
    public final static String PAGE_PARAM_VARIABLE_TYPE = "variableType";
    
    public final static String PAGE_PARAM_DATA_TYPE = "dataType";
    
    public final static String PAGE_PARAM_VARIABLE_LENGTH = "variableLength";
    
    public final static String PAGE_PARAM_NEW_DATE = "newDate";
    public final static String PAGE_PARAM_COLUMN_NAME = "columnName";
    public final static String PAGE_PARAM_COLUMN_TYPE = "columnType";
    /**
     * This is the prefix of the numbered names below: "TEXT_FIELD" plus "1" gives "TEXT_FIELD1".
     * NUMBER_FIELD works the same way.
     */
    public final static String PAGE_PARAM_TEXT_FIELD = "TEXT_FIELD";
    public final static String PAGE_PARAM_NUMBER_FIELD = "NUMBER_FIELD";
    public final static String PAGE_PARAM_ITEM_NO = "itemNo";
    public final static String PAGE_PARAM_ITEM_COUNT = "itemCount";
    public final static String PAGE_PARAM_DATA_COUNT = "dataCount";
    public final static String PAGE_PARAM_IS_TREE = "isTree";
    /**
     * The three query names equal the field names queryEffectiveDate, queryTypeCode and
     * queryTypeName. PAGE_PARAM_IN_NAME carries the type name, not an item name.
     */
    public final static String PAGE_PARAM_IN_EFFECTIVEDATE = "queryEffectiveDate";
    public final static String PAGE_PARAM_IN_PARA_TYPE_CODE = "queryTypeCode";
    public final static String PAGE_PARAM_IN_NAME = "queryTypeName";
    
    public final static String PAGE_PARAM_SCOPE_OPERATOR1 = "valueScopeOperator1";
    public final static String PAGE_PARAM_SCOPE_OPERATOR2 = "valueScopeOperator2";
    
    public final static String PAGE_PARAM_TOTALCNT = "totalCnt";
    
    /**
     * The value "indexa" is used as written and does not follow the constant name.
     */
    public final static String PAGE_PARAM_DELETE_INDEX = "indexa";
    /** key of BaseParameterItemDefFormDTO in page scope */
    public final static String PAGE_ATTR_BASE_PARA_ITEM_DEF_FORM_DTO = "BaseParameterItemDefFormDTO";
    
    /**
     * Unlike the constants above, these are static but not final. Any code can reassign them at
     * runtime, and every later reader sees the change.
     */
    public static String PAGE_PARAM_TEXT_FIELD_ONE = "TEXT_FIELD1";
    
    public static String PAGE_PARAM_TEXT_FIELD_TWO = "TEXT_FIELD2";

    public static String PAGE_PARAM_TEXT_FIELD_THREE = "TEXT_FIELD3";
    
    public static String PAGE_PARAM_TEXT_FIELD_FOUR = "TEXT_FIELD4";
    
    public static String PAGE_PARAM_TEXT_FIELD_FIVE = "TEXT_FIELD5";
    
    public static String PAGE_PARAM_NUMBER_FIELD_ONE = "NUMBER_FIELD1";
    
    public static String PAGE_PARAM_NUMBER_FIELD_TWO = "NUMBER_FIELD2";
    
    public static String PAGE_PARAM_ITEM_VALUE = "itemValue";
    
    public static String PAGE_PARAM_CASE_INITIAL_DATE = "caseInitialDate";
    
    public static String PERSONAL_CREDIT_ROLES = "personalCreditRoles";
    
    private String queryTypeCode;

    private String queryTypeName;

    /**
     * queryEffectiveDate and queryStrEffectiveDate are stored separately, and setting one never
     * updates the other.
     */
    private Date queryEffectiveDate;
    private String queryStrEffectiveDate;
    /**
     * These header values are independent of the same-named values on each item in the list.
     * Nothing here copies one into the other.
     */
    private String parameterTypeCode;

    private String parameterName;

    private String parameterAliasName;

    private String parameterDescription;

    private String variableType;

    private String dataType;

    private String isTree;

    /**
     * An Integer, so it may be null when no length was given.
     */
    private Integer variableLength;

    private Date effectiveDate;

    private Date newDate;

    private String isForLoanPrinciple;

    private String approvedFlag;
    
    private boolean showButton;
    private String managerId;

    private BaseParameterTypeDefDTO baseParameterTypeDefDTO;

    /**
     * Both lists are null until set. The getters return the stored list itself, not a copy.
     */
    private List<FieldTypeDefDTO> fieldTypeDTO;
    private List<Integer> fieldTypes;
    private String valueScopeOperator1;
    private String valueScopeOperator2;
    /**
     * Only calls the list-form base constructor. Every field declared here starts null, or false
     * for showButton.
     */
    public BaseParameterItemDefFormDTO() {
        super();
    }

    public String getIsTree() {
        return isTree;
    }

    /**
     * @param isTree
     *            the isTree to set
     */
    public void setIsTree(String isTree) {
        this.isTree = isTree;
    }

    /**
     * @return the queryTypeCode
     */
    public String getQueryTypeCode() {
        return queryTypeCode;
    }

    /**
     * @param queryTypeCode
     *            the queryTypeCode to set
     */
    public void setQueryTypeCode(String queryTypeCode) {
        this.queryTypeCode = queryTypeCode;
    }

    /**
     * @return the queryTypeName
     */
    public String getQueryTypeName() {
        return queryTypeName;
    }

    /**
     * @param queryTypeName
     *            the queryTypeName to set
     */
    public void setQueryTypeName(String queryTypeName) {
        this.queryTypeName = queryTypeName;
    }

    /**
     * @return the queryEffectiveDate
     */
    public Date getQueryEffectiveDate() {
        return queryEffectiveDate;
    }

    /**
     * @param queryEffectiveDate
     *            the queryEffectiveDate to set
     */
    public void setQueryEffectiveDate(Date queryEffectiveDate) {
        this.queryEffectiveDate = queryEffectiveDate;
    }

    /**
     * @return the isForLoanPrinciple
     */
    public String getIsForLoanPrinciple() {
        return isForLoanPrinciple;
    }

    /**
     * @param isForLoanPrinciple
     *            the isForLoanPrinciple to set
     */
    public void setIsForLoanPrinciple(String isForLoanPrinciple) {
        this.isForLoanPrinciple = isForLoanPrinciple;
    }

    /**
     * @return the approvedFlag
     */
    public String getApprovedFlag() {
        return approvedFlag;
    }

    /**
     * @param approvedFlag
     *            the approvedFlag to set
     */
    public void setApprovedFlag(String approvedFlag) {
        this.approvedFlag = approvedFlag;
    }

    
    /**
     * @return the User Session
     */
    public LogonUser getUserSession() {
        // Reads the inherited logonUser, so this and getLogonUser always return the same object.
        return logonUser;
    }    
    
    /**
     * @param userSession
     *            the user Session to set
     */
    public void setUserSession(LogonUser userSession) {
        // Writes the inherited logonUser, replacing whatever setLogonUser stored.
        this.logonUser = userSession;
    }
    
    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }


    /**
     * @return the valueScopeOperator1
     */
    public String getValueScopeOperator1() {
        return valueScopeOperator1;
    }

    /**
     * @param valueScopeOperator1
     *            the valueScopeOperator1 to set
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
     * @param valueScopeOperator2
     *            the valueScopeOperator2 to set
     */
    public void setValueScopeOperator2(String valueScopeOperator2) {
        this.valueScopeOperator2 = valueScopeOperator2;
    }

    /**
     * @return the baseParameterTypeDefDTO
     */
    public BaseParameterTypeDefDTO getBaseParameterTypeDefDTO() {
        return baseParameterTypeDefDTO;
    }

    /**
     * @param baseParameterTypeDefDTO
     *            the baseParameterTypeDefDTO to set
     */
    public void setBaseParameterTypeDefDTO(
            BaseParameterTypeDefDTO baseParameterTypeDefDTO) {
        this.baseParameterTypeDefDTO = baseParameterTypeDefDTO;
    }

    /**
     * @return the parameterTypeCode
     */
    public String getParameterTypeCode() {
        return parameterTypeCode;
    }

    /**
     * @param parameterTypeCode
     *            the parameterTypeCode to set
     */
    public void setParameterTypeCode(String parameterTypeCode) {
        this.parameterTypeCode = parameterTypeCode;
    }

    /**
     * @return the parameterName
     */
    public String getParameterName() {
        return parameterName;
    }

    /**
     * @param parameterName
     *            the parameterName to set
     */
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * @return the parameterAliasName
     */
    public String getParameterAliasName() {
        return parameterAliasName;
    }

    /**
     * @param parameterAliasName
     *            the parameterAliasName to set
     */
    public void setParameterAliasName(String parameterAliasName) {
        this.parameterAliasName = parameterAliasName;
    }

    /**
     * @return the parameterDescription
     */
    public String getParameterDescription() {
        return parameterDescription;
    }

    /**
     * @param parameterDescription
     *            the parameterDescription to set
     */
    public void setParameterDescription(String parameterDescription) {
        this.parameterDescription = parameterDescription;
    }

    /**
     * @return the variableType
     */
    public String getVariableType() {
        return variableType;
    }

    /**
     * @param variableType
     *            the variableType to set
     */
    public void setVariableType(String variableType) {
        this.variableType = variableType;
    }

    /**
     * @return the dataType
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * @param dataType
     *            the dataType to set
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the variableLength
     */
    public Integer getVariableLength() {
        return variableLength;
    }

    /**
     * @param variableLength
     *            the variableLength to set
     */
    public void setVariableLength(Integer variableLength) {
        this.variableLength = variableLength;
    }

    /**
     * @return the effectiveDate
     */
    public Date getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * @param effectiveDate
     *            the effectiveDate to set
     */
    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @return the newDate
     */
    public Date getNewDate() {
        return newDate;
    }

    /**
     * @param newDate
     *            the newDate to set
     */
    public void setNewDate(Date newDate) {
        this.newDate = newDate;
    }

    /**
     * @return the fieldTypeDTO
     */
    public List<FieldTypeDefDTO> getFieldTypeDTO() {
        return fieldTypeDTO;
    }

    /**
     * @param fieldTypeDTO
     *            the fieldTypeDTO to set
     */
    public void setFieldTypeDTO(List<FieldTypeDefDTO> fieldTypeDTO) {
        this.fieldTypeDTO = fieldTypeDTO;
    }

    /**
     * @return the fieldTypes
     */
    public List<Integer> getFieldTypes() {
        return fieldTypes;
    }

    /**
     * @param fieldTypes
     *            the fieldTypes to set
     */
    public void setFieldTypes(List<Integer> fieldTypes) {
        this.fieldTypes = fieldTypes;
    }

    /**
     * @return the managerId
     */
    public String getManagerId() {
        return managerId;
    }



    /**
     * @param managerId
     *            the managerId to set
     */
    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }



    /**
     * @return the queryStrEffectiveDate
     */
    public String getQueryStrEffectiveDate() {
        return queryStrEffectiveDate;
    }

    /**
     * @param queryStrEffectiveDate the queryStrEffectiveDate to set
     */
    public void setQueryStrEffectiveDate(String queryStrEffectiveDate) {
        this.queryStrEffectiveDate = queryStrEffectiveDate;
    }

  
    
}
