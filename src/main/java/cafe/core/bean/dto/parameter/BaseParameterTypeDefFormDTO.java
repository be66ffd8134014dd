/*
 * Holds the query inputs and page state for a list form whose element type is
 * BaseParameterTypeDefDTO, on top of AbstractSimpleListFormDTO. The inputs are a type code, a type
 * name and an effective date. Two raw lists sit beside them, and a flag says whether the table is
 * shown. Every property is a plain get/set with no checks, so each value comes back exactly as it
 * was stored, null included.
 */
package cafe.core.bean.dto.parameter;

import cafe.core.bean.dto.AbstractSimpleListFormDTO;

import java.util.Date;
import java.util.List;

public class BaseParameterTypeDefFormDTO extends
        AbstractSimpleListFormDTO<BaseParameterTypeDefDTO> {

    private static final long serialVersionUID = 373097460349997514L;
    private String queryTypeCode;
    private String queryTypeName;
    private Date queryEffectiveDate;
    /**
     * Raw List, so the element type is not fixed here, and readers must cast each item they take
     * out.
     */
    private List parameterTypeCodeList;
    /**
     * Raw List like the code list above, with the same casting rule for readers.
     */
    private List parameterTypeNameList;
    /**
     * Starts false, so a new form reports isShowTable() as false until setShowTable(true) is
     * called.
     */
    private boolean showTable = false;


    public static final String DELETE_INDEX = "indexa";
    /**
     * Its text is the same as the parameterTypeCodeList property name, so a page attribute stored
     * under this key and the form property share one name.
     */
    public static final String PAGE_ATTR_PARA_TYPE_CODE_LIST = "parameterTypeCodeList";
    /**
     * @return the queryTypeCode
     */
    public String getQueryTypeCode() {
        return queryTypeCode;
    }
    /**
     * @param queryTypeCode the queryTypeCode to set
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
     * @param queryTypeName the queryTypeName to set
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
     * @param queryEffectiveDate the queryEffectiveDate to set
     */
    public void setQueryEffectiveDate(Date queryEffectiveDate) {
        this.queryEffectiveDate = queryEffectiveDate;
    }

    public List getParameterTypeCodeList() {
        return parameterTypeCodeList;
    }
    public void setParameterTypeCodeList(List parameterTypeCodeList) {
        this.parameterTypeCodeList = parameterTypeCodeList;
    }
    
    public void setParameterTypeNameList(List parameterTypeNameList){
        this.parameterTypeNameList = parameterTypeNameList;
    }

    public List getParameterTypeNameList() {
        return parameterTypeNameList;
    }
    /**
     * @return the showTable
     */
    public boolean isShowTable() {
        return showTable;
    }
    /**
     * @param showTable the showTable to set
     */
    public void setShowTable(boolean showTable) {
        this.showTable = showTable;
    }

}
