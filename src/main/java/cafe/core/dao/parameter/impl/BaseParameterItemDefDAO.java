/*
 * Reads parameter items from the BASE_PARAMETER_ITEM_DEF table by building native SQL with
 * SqlStatement, then maps the rows onto DTOs or parameter beans. Most queries keep only the rows
 * of one version: those whose EFFECTIVE_DATE equals the latest effective date on or before a
 * version date for the same type code. The injected parameterItemClasses map, keyed by type code,
 * lets each type set its own result class, column-to-field map, alias type code and fixed extra
 * filters. A type missing from the map uses CompositeParameter and a default column map. The list
 * overloads and the single-item lookups go through list(example); the getAvailableParameterItems
 * overloads build a BaseParameterInquiryContext and go through getParameterItems.
 */
package cafe.core.dao.parameter.impl;

import cafe.core.bean.CompositeParameter;
import cafe.core.bean.Parameter;
import cafe.core.bean.ParameterItemClassAttribute;
import cafe.core.bean.dto.parameter.BaseParameterItemDefDTO;
import cafe.core.context.BaseParameterInquiryContext;
import cafe.core.dao.AbstractSimpleSettingDAO;
import cafe.core.dao.DataAccessException;
import cafe.core.dao.criterion.Condition;
import cafe.core.dao.criterion.SqlStatement;
import cafe.core.dao.parameter.IBaseParameterItemDefDAO;
import cafe.core.dao.support.AliasBean;
import cafe.core.dao.support.SqlQueryBean;
import cafe.core.dmo.parameter.BaseParameterItemDef;
import cafe.core.util.BeanUtils;
import cafe.core.util.CoreConstants;
import cafe.core.util.DateTimeUtils;
import cafe.core.util.i18NUtil;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 資料存取物件: 參數.
 */
public class BaseParameterItemDefDAO extends AbstractSimpleSettingDAO<BaseParameterItemDef>
      implements IBaseParameterItemDefDAO {
   /**
    * Logger in the "DAO" category; the catch blocks use it to record failures before rethrowing.
    */
   private static CafeLog log = CafeLogFactory.getLog("DAO", BaseParameterItemDefDAO.class);
   // 通用的參數對應物件的Class
   private static final Class COMMON_PARAMETER_CLASS = CompositeParameter.class;
   // 預設參數類型
   private static final String PARAMETER_TYPE_COMMON = "COMMON";

   /**
    * Per-type settings keyed by parameter type code, injected through setParameterItemClasses.
    * When it is null, empty or lacks a code, that type falls back to CompositeParameter and the
    * default column map, and it has no alias and no extra filters.
    */
   private Map<String, ParameterItemClassAttribute> parameterItemClasses;

   /**
    * Returns BaseParameterItemDefDTO rows of one version of the given type, ordered by ITEM_ORDER.
    * A null example, or one without a type code, is rejected with FWK-MSG-COM-E0017 before any SQL
    * is built. The other example fields are bound as equality filters.
    */
   @Override
   public List<BaseParameterItemDefDTO> list(BaseParameterItemDefDTO example)
         throws DataAccessException {
      if (example == null || !StringUtils.hasText(example.getParameterTypeCode())) {
         // 查詢參數資料時，必須輸入參數類型代碼
         throw new DataAccessException("FWK-MSG-COM-E0017");
      }
      // Strips the time of day, so the version date is compared with EFFECTIVE_DATE at day level;
      // a null effective date stays null.
      Date versionDate = example.getEffectiveDate() == null ? null : DateTimeUtils
            .truncateTime(example.getEffectiveDate());
      try {
         String schema = getMySchema();
         SqlStatement sql = new SqlStatement();
         // Each column is aliased to the DTO attribute name from the ATTRIBUTE enum, so that
         // createAliasBean can copy each result column into the matching BaseParameterItemDefDTO
         // property.
         sql.addSelectClause("t1.BPID_ID", BaseParameterItemDefDTO.ATTRIBUTE.ITEM_ID.getValue());
         sql.addSelectClause("t1.BPTD_CODE", BaseParameterItemDefDTO.ATTRIBUTE.PARAMETER_TYPE_CODE
               .getValue());
         sql.addSelectClause("t1.EFFECTIVE_DATE", BaseParameterItemDefDTO.ATTRIBUTE.EFFECTIVE_DATE
               .getValue());
         sql.addSelectClause("t1.ITEM_NAME", BaseParameterItemDefDTO.ATTRIBUTE.NAME.getValue());
         sql.addSelectClause("t1.ITEM_VALUE", BaseParameterItemDefDTO.ATTRIBUTE.VALUE.getValue());
         sql.addSelectClause("t1.REFERENCE_CODE", BaseParameterItemDefDTO.ATTRIBUTE.REFERENCE_CODE
               .getValue());
         sql.addSelectClause("t1.ITEM_DESC", BaseParameterItemDefDTO.ATTRIBUTE.DESCRIPTION
               .getValue());
         sql.addSelectClause("t1.ITEM_ORDER", BaseParameterItemDefDTO.ATTRIBUTE.ITEM_ORDER
               .getValue());
         sql.addSelectClause("t1.ITEM_DEPTH", BaseParameterItemDefDTO.ATTRIBUTE.DEPTH.getValue());
         sql.addSelectClause("t1.APPROVED_FLAG", BaseParameterItemDefDTO.ATTRIBUTE.APPROVED_FLAG
               .getValue());
         sql.addSelectClause("t1.TEXT_FIELD1", BaseParameterItemDefDTO.ATTRIBUTE.TEXT_FIELD1
               .getValue());
         sql.addSelectClause("t1.TEXT_FIELD2", BaseParameterItemDefDTO.ATTRIBUTE.TEXT_FIELD2
               .getValue());
         sql.addSelectClause("t1.TEXT_FIELD3", BaseParameterItemDefDTO.ATTRIBUTE.TEXT_FIELD3
               .getValue());
         sql.addSelectClause("t1.TEXT_FIELD4", BaseParameterItemDefDTO.ATTRIBUTE.TEXT_FIELD4
               .getValue());
         sql.addSelectClause("t1.TEXT_FIELD5", BaseParameterItemDefDTO.ATTRIBUTE.TEXT_FIELD5
               .getValue());
         sql.addSelectClause("t1.NUMBER_FIELD1", BaseParameterItemDefDTO.ATTRIBUTE.NUMBER_FIELD1
               .getValue());
         sql.addSelectClause("t1.NUMBER_FIELD2", BaseParameterItemDefDTO.ATTRIBUTE.NUMBER_FIELD2
               .getValue());
         sql.addSelectClause("t1.PARENT_BPID_ID", BaseParameterItemDefDTO.ATTRIBUTE.PARENT_ID
               .getValue());
         sql.setFromExpression(schema + ".BASE_PARAMETER_ITEM_DEF t1");
         sql.addWhereClause("t1.BPTD_CODE = :parameterTypeCode", example.getParameterTypeCode());
         // 可以查詢特定版本或是当期授權版本
         SqlStatement subSql = new SqlStatement();
         // The subquery finds the latest effective date on or before versionDate for this type and
         // approval flag. For example, with versions effective on day 1 and day 10, a query dated
         // day 5 returns only the day-1 rows.
         subSql.addSelectClause("max(EFFECTIVE_DATE)");
         subSql.setFromExpression(schema + ".BASE_PARAMETER_ITEM_DEF");
         subSql.addWhereClause("BPTD_CODE =:parameterTypeCode", example.getParameterTypeCode());
         subSql.addWhereClause("EFFECTIVE_DATE <= :versionDate", versionDate);
         // The subquery uses the same :parameterTypeCode and :approvedFlag names as the outer
         // query, with the same values, so the two stay in step when either is edited.
         subSql.addWhereClause("APPROVED_FLAG = :approvedFlag", example.getApprovedFlag()); // 是否授權
         // Ties the outer rows to the single version the subquery selects, instead of returning
         // every version of the type.
         sql.addWhereClause("t1.EFFECTIVE_DATE", Condition.OP_EQ, subSql);
         sql.addWhereClause("t1.ITEM_VALUE =:value", example.getValue());
         sql.addWhereClause("t1.ITEM_NAME =:name", example.getName());
         sql.addWhereClause("t1.REFERENCE_CODE =:referenceCode", example.getReferenceCode());
         sql.addWhereClause("t1.ITEM_DEPTH =:depth", example.getDepth());
         sql.addWhereClause("t1.TEXT_FIELD1 =:textField1", example.getTextField1());
         sql.addWhereClause("t1.TEXT_FIELD2 =:textField2", example.getTextField2());
         sql.addWhereClause("t1.TEXT_FIELD3 =:textField3", example.getTextField3());
         sql.addWhereClause("t1.TEXT_FIELD4 =:textField4", example.getTextField4());
         sql.addWhereClause("t1.TEXT_FIELD5 =:textField5", example.getTextField5());
         sql.addWhereClause("t1.NUMBER_FIELD1 =:numberField1", example.getNumberField1());
         sql.addWhereClause("t1.NUMBER_FIELD2 =:numberField2", example.getNumberField2());
         sql.addWhereClause("t1.PARENT_BPID_ID = :parentId", example.getParentId());
         sql.addWhereClause("t1.APPROVED_FLAG = :approvedFlag", example.getApprovedFlag()); // 是否授權
         sql.setOrderByExpression("t1.ITEM_ORDER");
         // The query and alias beans are built before sql.clear(), so these two steps must stay
         // ahead of the clear.
         SqlQueryBean sqlQueryBean = sql.createSqlQueryBean();
         AliasBean aliasBean = sql.createAliasBean(BaseParameterItemDefDTO.class);
         sql.clear();
         return this.getDaoSupport().findByNativeSql(sqlQueryBean, aliasBean);
      } catch (Exception e) {
         log.error("Failed--BaseParameterItemDefDAO.getParameterItems()-" + e);
         throw new DataAccessException(e);
      }
   }

   /**
    * Shortcut for the approved rows of a type at a version date, passing CoreConstants.YES as the
    * approval flag of the example.
    */
   @Override
   public List<BaseParameterItemDefDTO> list(String parameterType, Date versionDate)
         throws DataAccessException {
      return this
            .list(new BaseParameterItemDefDTO(parameterType, versionDate, CoreConstants.YES));
   }

   /**
    * Needs both the type code and the item value, or it throws FWK-MSG-COM-E0017. The name is
    * passed as null and only approved rows are searched. Returns the first row by ITEM_ORDER, or
    * null when nothing matches.
    */
   @Override
   public BaseParameterItemDefDTO getParameterItemByValue(String parameterType, Date versionDate,
         String itemValue) throws DataAccessException {
      if (!StringUtils.hasText(parameterType) || !StringUtils.hasText(itemValue)) {
         // 資訊不足, 無法查詢單一物件.
         throw new DataAccessException("FWK-MSG-COM-E0017");
      }
      List<BaseParameterItemDefDTO> items = this.list(new BaseParameterItemDefDTO(parameterType,
            versionDate, null, itemValue, CoreConstants.YES));
      if (CollectionUtils.isEmpty(items)) {
         return null;
      }
      return items.get(0);
   }

   /**
    * Same as the value lookup but matches on ITEM_NAME, with the value passed as null; returns the
    * first match by ITEM_ORDER or null.
    */
   @Override
   public BaseParameterItemDefDTO getParameterItemByName(String parameterType, Date versionDate,
         String itemName) throws DataAccessException {
      if (!StringUtils.hasText(parameterType) || !StringUtils.hasText(itemName)) {
         // 資訊不足, 無法查詢單一物件.
         throw new DataAccessException("FWK-MSG-COM-E0017");
      }
      List<BaseParameterItemDefDTO> items = this.list(new BaseParameterItemDefDTO(parameterType,
            versionDate, itemName, null, CoreConstants.YES));
      if (CollectionUtils.isEmpty(items)) {
         return null;
      }
      return items.get(0);
   }

   /**
    * Whole type at the version date: no parent filter, no root-only restriction and no
    * descendants.
    */
   @Override
   public List<? extends Parameter> getAvailableParameterItems(String parameterType,
         Date versionDate) throws DataAccessException {
      return this.getAvailableParameterItems(parameterType, versionDate, null, false, false);
   }

   /**
    * getRootItems is true here, so a blank parent id gives only the top-level items
    * (PARENT_BPID_ID is null), and a parent id gives its direct children.
    */
   @Override
   public List<? extends Parameter> getAvailableParameterItems(String parameterType,
         Date versionDate, String parentParameterItemId) throws DataAccessException {
      return this.getAvailableParameterItems(parameterType, versionDate, parentParameterItemId,
            true, false);
   }

   /**
    * Wraps the arguments in a BaseParameterInquiryContext and defaults a null version date to the
    * current date. The available-version and approved flags are not set here, so the context's own
    * defaults decide them in getParameterItems.
    */
   @Override
   public List<? extends Parameter> getAvailableParameterItems(String parameterType, // 查詢的參數類型
         Date versionDate, // 查詢的日期
         String parentParameterItemId, // 參數類型上階參數項目, 用來查詢階層式參數
         boolean getRootItems, // 取一般狹義的上層參數項目
         boolean includeChildItems) // 是否連同下屬參數項目一并查詢
         throws DataAccessException {
      BaseParameterInquiryContext inquiryCtx = new BaseParameterInquiryContext();
      inquiryCtx.setParameterType(parameterType);
      inquiryCtx.setParentItemId(parentParameterItemId);
      inquiryCtx.setGetRootItems(getRootItems);
      inquiryCtx.setIncludeChildItems(includeChildItems);
      inquiryCtx.setVersionDate(versionDate == null ? DateTimeUtils.getCurrentDate() : versionDate);
      return this.getParameterItems(inquiryCtx);
   }

   /**
    * 依據實際的參數項目類型（或其定義的父類），回傳參數類型(可用欄位)
    * 
    * @param inquiryCtx
    * @return
    * @throws DataAccessException
    */

   @Override
   public List<? extends Parameter> getParameterItems(BaseParameterInquiryContext inquiryCtx)
         throws DataAccessException {
      if (inquiryCtx == null || !StringUtils.hasText(inquiryCtx.getParameterType())) {
         log.error("BaseParameterItemDefDAO.getParameterItems() is failed: "
               + "the parameter type can't be null!");
         // 因參數{0}不可為Null, 查詢失敗
         throw new DataAccessException("FWK-MSG-COM-E0017", new String[] {"參數類型代碼"});
      }

      // Must run before any context field is read below, because it writes the configured extra
      // attributes into the context; these override values the caller set on the same fields.
      this.setExtraInquiryAttributes(inquiryCtx);

      Date versionDate = inquiryCtx.getVersionDate();
      // The null check and default are repeated here because callers may pass a context built
      // elsewhere; a given date is truncated to day level.
      if (versionDate == null) {
         versionDate = DateTimeUtils.getCurrentDate();
      } else {
         versionDate = DateTimeUtils.truncateTime(versionDate);
      }

      try {
         String schema = getMySchema();
         SqlStatement sql = new SqlStatement();
         // 需要查詢的欄位
         Properties columns = getColumnMap(inquiryCtx.getParameterType());
         if (columns != null && !columns.isEmpty()) {
            Iterator keys = columns.keySet().iterator();
            String columnName = null;
            String fieldName = null;
            while (keys.hasNext()) {
               columnName = (String) keys.next();
               fieldName = columns.getProperty(columnName);
               sql.addSelectClause("t1." + columnName, fieldName);
            }
         }
         sql.setFromExpression(schema + ".BASE_PARAMETER_ITEM_DEF t1");
         // Filters on the alias type code when one is configured, so two type codes can read the
         // same rows. The result class and column map are still chosen by the requested code.
         String realBptdCode = getRealParameterType(inquiryCtx.getParameterType());
         sql.addWhereClause("t1.BPTD_CODE = :parameterType", realBptdCode);

         // With the available-version flag, the version is the latest effective date on or before
         // versionDate, restricted to approved rows only when isApproved. Otherwise EFFECTIVE_DATE
         // must equal versionDate exactly after truncation.
         if (inquiryCtx.isAvailableVersion()) {
            SqlStatement subSql = new SqlStatement();
            subSql.addSelectClause("max(EFFECTIVE_DATE)");
            subSql.setFromExpression(schema + ".BASE_PARAMETER_ITEM_DEF");
            subSql.addWhereClause("BPTD_CODE =:parameterType", realBptdCode);
            subSql.addWhereClause("EFFECTIVE_DATE <= :versionDate", versionDate);
            if (inquiryCtx.isApproved()) {
               subSql.addWhereClause("APPROVED_FLAG = :approvedFlag", CoreConstants.YES);
            }
            sql.addWhereClause("t1.EFFECTIVE_DATE", Condition.OP_EQ, subSql);
         } else {
            sql.addWhereClause("t1.EFFECTIVE_DATE = :effectiveDate", versionDate);
         }

         sql.addWhereClause("t1.ITEM_VALUE =:itemValue", inquiryCtx.getItemValue());
         sql.addWhereClause("t1.REFERENCE_CODE =:referenceCode", inquiryCtx.getReferenceCode());
         sql.addWhereClause("t1.ITEM_DEPTH =:itemDepth", inquiryCtx.getItemDepth());
         sql.addWhereClause("t1.TEXT_FIELD1 =:textField1", inquiryCtx.getTextField1());
         sql.addWhereClause("t1.TEXT_FIELD2 =:textField2", inquiryCtx.getTextField2());
         sql.addWhereClause("t1.TEXT_FIELD3 =:textField3", inquiryCtx.getTextField3());
         sql.addWhereClause("t1.TEXT_FIELD4 =:textField4", inquiryCtx.getTextField4());
         sql.addWhereClause("t1.TEXT_FIELD5 =:textField5", inquiryCtx.getTextField5());
         sql.addWhereClause("t1.NUMBER_FIELD1 =:numberField1", inquiryCtx.getNumberField1());
         sql.addWhereClause("t1.NUMBER_FIELD2 =:numberField2", inquiryCtx.getNumberField2());

         // 只搜尋已经授權的參數
         if (inquiryCtx.isApproved()) {
            sql.addWhereClause("t1.APPROVED_FLAG = :approvedFlag", CoreConstants.YES);
         }
         // 取出指定父節點以下或沒有父節點的項目. 用于選單表格.
         if (StringUtils.hasText(inquiryCtx.getParentItemId())) {
            if (inquiryCtx.isIncludeChildItems()) {
               sql.addWhereClause(
                     Condition.OP_NONE,
                     "CONNECT BY PRIOR t1.BPID_ID = t1.PARENT_BPID_ID START WITH t1.PARENT_BPID_ID = :parentItemId",
                     inquiryCtx.getParentItemId());
            } else {
               sql.addWhereClause("t1.PARENT_BPID_ID = :parentItemId", inquiryCtx
                     .getParentItemId());
            }
         } else if (inquiryCtx.isGetRootItems()) {
            sql.addWhereClause("t1.PARENT_BPID_ID is null");
         }
         // Hierarchical results keep the CONNECT BY traversal order; an ORDER BY on ITEM_ORDER
         // would sort across levels and lose the parent-before-child sequence.
         if (!inquiryCtx.isIncludeChildItems()) {
            // 輸入作為本次查詢作為取得階層資料, 不需要指定排序.
            sql.setOrderByExpression("t1.ITEM_ORDER");
         }
         SqlQueryBean sqlQueryBean = sql.createSqlQueryBean();
         // Chooses the bean class the rows are mapped onto, so it must have the fields named in
         // the column map.
         Class paramClass = getParameterItemClass(inquiryCtx.getParameterType());
         AliasBean aliasBean = sql.createAliasBean(paramClass);
         sql.clear();
         return this.getDaoSupport().findByNativeSql(sqlQueryBean, aliasBean);
      } catch (Exception e) {
         log.error("Failed--BaseParameterItemDefDAO.getParameterItems()-" + e);
         throw new DataAccessException(e);
      }
   }

   /**
    * 取得參數項目群組資料。
    */
   @Override
   public List<? extends Parameter> getGroupValues(String parameterTypeCode, Date versionDate)
         throws DataAccessException {
      if (!StringUtils.hasText(parameterTypeCode)) {
         log.debug("parameterTypecode is null!");
         // 因參數{0}不可為Null, 查詢失敗
         throw new DataAccessException("FWK-MSG-COM-E0017", new String[] {"參數類型代碼"});
      }

      if (versionDate == null) {
         log.debug("versionDate is null!");
         // 因參數{0}不可為Null, 查詢失敗
         throw new DataAccessException("FWK-MSG-COM-E0017", new String[] {"版本日期(生效日期)"});
      }
      try {
         String schema = getMySchema();
         Date effectiveDate = DateTimeUtils.truncateTime(versionDate);
         SqlStatement sql = new SqlStatement();
         // to_char turns the numeric depth into text for both aliases, and GROUP BY collapses
         // items of the same depth into one row.
         sql.addSelectClause("to_char(t1.ITEM_DEPTH)", "value")
               .addSelectClause("to_char(t1.ITEM_DEPTH)", "name");
         sql.setGroupByExpression("t1.ITEM_DEPTH");
         sql.setFromExpression(schema + ".BASE_PARAMETER_ITEM_DEF t1");
         sql.addWhereClause("t1.BPTD_CODE = :parameterType", parameterTypeCode);
         // 只搜尋已经授權的參數
         sql.addWhereClause("t1.APPROVED_FLAG = :approvedFlag", CoreConstants.YES);
         sql.addWhereClause("t1.ITEM_DEPTH is not null");

         SqlStatement subSql = new SqlStatement();
         subSql.addSelectClause("max(EFFECTIVE_DATE)");
         subSql.setFromExpression(schema + ".BASE_PARAMETER_ITEM_DEF");
         subSql.addWhereClause("BPTD_CODE =:parameterType", parameterTypeCode);
         subSql.addWhereClause("EFFECTIVE_DATE <= :effectiveDate", effectiveDate);
         subSql.addWhereClause("APPROVED_FLAG = :approvedFlag", CoreConstants.YES); // 是否授權
         sql.addWhereClause("t1.EFFECTIVE_DATE", Condition.OP_EQ, subSql);
         sql.setOrderByExpression("t1.ITEM_DEPTH");
         SqlQueryBean sqlQueryBean = sql.createSqlQueryBean();
         AliasBean aliasBean = sql.createAliasBean(Parameter.class);
         sql.clear();
         return this.getDaoSupport().findByNativeSql(sqlQueryBean, aliasBean);
      } catch (Exception e) {
         // Unlike the other queries, failures are rethrown as FWK-MSG-DB-E0010 carrying the
         // localized table name, with the cause kept.
         log.error("BaseParameterItemDefDAO.getGroupValue()--" + e, e);
         // 取得參數群組項目時，發生存取資料庫例外；表（{0}）。
         throw new DataAccessException("FWK-MSG-DB-E0010", new String[] {i18NUtil
               .getName("table.name.BASE_PARAMETER_ITEM_DEF")}, e);
      }
   }

   /**
    * 依據實際的參數項目類型（或其定義的父類），回傳參數類型
    * 
    * @param parameterTypeCode
    * @return
    */
   protected Class getParameterItemClass(String parameterTypeCode) {
      if (!StringUtils.hasText(parameterTypeCode) || CollectionUtils.isEmpty(parameterItemClasses)
            || !parameterItemClasses.containsKey(parameterTypeCode)) {
         return COMMON_PARAMETER_CLASS;
      }

      ParameterItemClassAttribute attrObj = parameterItemClasses.get(parameterTypeCode);
      Class itemClass = null;
      try {
         itemClass = BeanUtils.newInstance(attrObj.getClassName()).getClass();
      } catch (Exception e) {
         itemClass = COMMON_PARAMETER_CLASS;
      }
      return itemClass;
   }

   /**
    * 依據實際的參數項目類型（或其定義的父類），回傳參數欄位
    * 
    * @param parameterTypeCode
    * @return
    */
   protected Properties getColumnMap(String parameterTypeCode) {
      String parameterType = parameterTypeCode;
      if (!StringUtils.hasText(parameterTypeCode) || this.parameterItemClasses == null
            || !this.parameterItemClasses.containsKey(parameterTypeCode)) {
         parameterType = PARAMETER_TYPE_COMMON;
      }
      Properties props = null;
      if (!CollectionUtils.isEmpty(parameterItemClasses)
            && parameterItemClasses.containsKey(parameterTypeCode)) {
         ParameterItemClassAttribute attrObj = this.parameterItemClasses.get(parameterType);
         props = attrObj.getColumnMap();
      } else {
         // BPID_ID is not in this default set and is not added below, so rows of unconfigured
         // types carry no item id.
         props = new Properties();
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.REFERENCE_CODE.name(), "referenceCode");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.ITEM_DESC.name(), "description");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.ITEM_DEPTH.name(), "depth");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.APPROVED_FLAG.name(), "approvedFlag");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.TEXT_FIELD1.name(), "textField1");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.TEXT_FIELD2.name(), "textField2");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.TEXT_FIELD3.name(), "textField3");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.TEXT_FIELD4.name(), "textField4");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.TEXT_FIELD5.name(), "textField5");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.NUMBER_FIELD1.name(), "numberField1");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.NUMBER_FIELD2.name(), "numberField2");
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.PARENT_BPID_ID.name(), "parentId");
      }
      // These four defaults fill only missing keys, so a per-type map can rename any of these
      // fields.
      if (!props.containsKey(BaseParameterItemDef.TABLE_COLUMN.ITEM_NAME.name())) {
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.ITEM_NAME.name(), "name");
      }
      if (!props.containsKey(BaseParameterItemDef.TABLE_COLUMN.ITEM_VALUE.name())) {
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.ITEM_VALUE.name(), "value");
      }
      if (!props.containsKey(BaseParameterItemDef.TABLE_COLUMN.ITEM_ORDER.name())) {
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.ITEM_ORDER.name(), "parameterOrder");
      }
      if (!props.containsKey(BaseParameterItemDef.TABLE_COLUMN.EFFECTIVE_DATE.name())) {
         props.setProperty(BaseParameterItemDef.TABLE_COLUMN.EFFECTIVE_DATE.name(), "version");
      }

      return props;
   }

   /**
    * 有時父類別等不同參數參照同一參數類型
    * 
    * @param parameterTypeCode
    * @return
    */
   private String getRealParameterType(String parameterTypeCode) {
      if (CollectionUtils.isEmpty(parameterItemClasses)
            || !parameterItemClasses.containsKey(parameterTypeCode)) {
         return parameterTypeCode;
      }
      ParameterItemClassAttribute attrObj = parameterItemClasses.get(parameterTypeCode);
      if (attrObj != null && StringUtils.hasText(attrObj.getAliasParameterTypeCode())) {
         return attrObj.getAliasParameterTypeCode();
      }
      return parameterTypeCode;
   }

   /**
    * Injection point for the per-type settings; it replaces the whole map, which the query helpers
    * read on each call.
    */
   public void setParameterItemClasses(
         Map<String, ParameterItemClassAttribute> parameterItemClasses) {
      this.parameterItemClasses = parameterItemClasses;
   }

   /**
    * 在查詢特定參數時,有些參數存在一些固定的查詢條件.
    * 
    * @param inquiryCtx
    */
   private void setExtraInquiryAttributes(BaseParameterInquiryContext inquiryCtx) {
      String parameterTypeCode = inquiryCtx.getParameterType();
      Properties props = null;
      if (this.parameterItemClasses != null && this.parameterItemClasses.containsKey(parameterTypeCode)) {
         props = this.parameterItemClasses.get(parameterTypeCode).getExtraInquiryAttributes();
      }
      if (props != null) {
         Iterator fieldNames = props.keySet().iterator();
         while (fieldNames.hasNext()) {
            try {
               String fieldName = (String)fieldNames.next();
               String strValue = props.getProperty(fieldName);
               // BeanUtils.toObject converts the string to the type BeanUtils.getFieldType reports
               // for the field, and the setter then stores the converted value.
               Class fieldType = BeanUtils.getFieldType(inquiryCtx, fieldName);
               Object objValue = BeanUtils.toObject(fieldType, strValue);
               BeanUtils.invokeSetter(inquiryCtx, fieldName, objValue);
            } catch (Throwable e) {
               log.error("setExtraInquiryAttributes is failed:" + e);
            }
         }
      }
   }
}
