/*
 * Integration tests that run IGenericDaoSupport's finder, load, write, delete and metadata calls
 * against the BASE_PARAMETER_TYPE_DEF table through the mapped BaseParameterTypeDef entity, plus
 * one metadata lookup on USER_TEST. The injected daoSupport is the only state the tests share;
 * each test builds its own keys, beans and query text, then checks the outcome and prints it. The
 * write tests also create or remove rows that other tests read. testSaveOrUpdateAll writes
 * RESIDENT_TYPE and MARRIAGE_STATUS rows, and testDelete and testDeleteAll remove them, so the
 * results of those two depend on what ran before them.
 */
package cafe.services.dao;

import cafe.core.bean.db.TableInfo;
import cafe.core.dao.criterion.SqlStatement;
import cafe.core.dao.support.AliasBean;
import cafe.core.dao.support.IGenericDaoSupport;
import cafe.core.dao.support.NamedQueryBean;
import cafe.core.dao.support.SqlQueryBean;
import cafe.core.dmo.parameter.BaseParameterTypeDef;
import cafe.core.dmo.parameter.BaseParameterTypeDefId;
import cafe.core.util.DateTimeUtils;
import cafe.services.common.AbstractDAOTestCase;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.type.StringType;

/**
 * Each test works on table BASE_PARAMETER_TYPE_DEF through daoSupport and reuses the composite key
 * with parameterTypeCode "CUST_TYPE" and one fixed effective date. The read tests therefore expect
 * that row to exist, and the update tests overwrite its columns. Every test catches Exception,
 * prints a line ending in "faild" and fails.
 */
public class _TestGenericDaoSupport extends AbstractDAOTestCase {
	
	/**
	 * Set only through setDaoSupport. While it is null, every test hits a NullPointerException,
	 * which lands in the printed failure branch and fails the test.
	 */
	private IGenericDaoSupport daoSupport;
	
	/**
	 * 测试方法findById是否可以获取持久化对象
	 */
	public void testFindById() {
		try {
			// The composite key needs both parts, the date and the code, before any lookup. The
			// same pair is built again in the read, load and update tests, so changing the key
			// here means changing it in every one of those tests.
			BaseParameterTypeDefId id = new BaseParameterTypeDefId();
			id.setEffectiveDate(DateTimeUtils.toDate(("2014-01-01")));
			id.setParameterTypeCode("CUST_TYPE");
			// The entity is named by its fully qualified class name string here, while testUpdate
			// reaches the same row through the findById overload that takes the Class object.
			BaseParameterTypeDef baseParameterTypeDef =(BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class.getName(),id);
			assertNotNull(baseParameterTypeDef);
			System.out.print(this.getClass().getName()+".testFindById() is successful !!");
			
		} catch (Exception e) {
			// Concatenating e calls its toString, so both the printed line and the failure message
			// carry the exception class and its message. Each of the other non-empty tests closes
			// with this same catch shape.
			System.out.print(this.getClass().getName()+".testFindById() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法findByHql是否可以获取持久化对象
	 */
	public void testFindByHql() {
		try {
			// This HQL names no parameters, so the key set on the entity below and the two numbers
			// are the only other inputs passed to findByHql.
			String hql = "from BaseParameterTypeDef";
			BaseParameterTypeDef baseParameterTypeDef =  new BaseParameterTypeDef() ;
			BaseParameterTypeDefId id = new BaseParameterTypeDefId();
			id.setEffectiveDate(DateTimeUtils.toDate(("2014-01-01")));
			id.setParameterTypeCode("CUST_TYPE");
			baseParameterTypeDef.setId(id);
			List<BaseParameterTypeDef> lists =this.daoSupport.findByHql(hql, 0, 10, baseParameterTypeDef);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByHql() the size = "+lists.size());
			System.out.println(this.getClass().getName()+".testFindByHql() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByHql() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法findByHql(SqlQueryBean bean)是否可以获取持久化对象
	 */
	public void testFindByHqlWithSqlQueryBean() {
		try {
			SqlQueryBean hql = new SqlQueryBean();
			// Each :name placeholder in this text needs a matching setParameter call below.
			// bptdCode binds to CUST_TYPE and effectiveDate binds to the date parsed from
			// 2014-01-01, the same key the other tests use.
			hql.append("from BaseParameterTypeDef where id.parameterTypeCode=:bptdCode and id.effectiveDate=:effectiveDate");
			// Paging is set on the bean itself instead of being passed as arguments, unlike the
			// four-argument findByHql call in the previous test.
			hql.setPageSize(10);
			hql.setStartPage(0);
			hql.setParameter("bptdCode", "CUST_TYPE");
			hql.setParameter("effectiveDate", DateTimeUtils.toDate("2014-01-01"));
			List<BaseParameterTypeDef> lists =this.daoSupport.findByHql(hql);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByHqlWithSqlQueryBean() the size = "+lists.size());
			System.out.println(this.getClass().getName()+".testFindByHqlWithSqlQueryBean() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByHqlWithSqlQueryBean() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法findByNamedQuery()是否可以获取持久化对象
	 */
	public void testFindByNamedQuery() {
		try {
			// The HQL is looked up by this name, so the single parameter set below has to match a
			// placeholder called parameterTypeCode in that stored query.
			String nameQuery = "listBaseParameterTypeDefs" ;
			NamedQueryBean nameQueryBean = new NamedQueryBean(nameQuery);
			nameQueryBean.setParameter("parameterTypeCode", "CUST_TYPE");
			List<BaseParameterTypeDef> lists =this.daoSupport.findByNamedQuery(nameQueryBean);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByNamedQuery() the size = "+lists.size());
			System.out.println(this.getClass().getName()+".testFindByNamedQuery() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByNamedQuery() is faild !! "+e);
			fail("" + e);
		}
	}
	
	
	/**
	 * 测试方法findByCriteria()是否可以获取持久化对象
	 */
	public void testFindByCriteria() {
		try {
			@SuppressWarnings("rawtypes")
			DetachedCriteria criteria = DetachedCriteria.forClass(BaseParameterTypeDef.class);
			List<BaseParameterTypeDef> lists =this.daoSupport.findByCriteria(criteria, 0, 10);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByNamedQuery() the size = "+lists.size());
			// get(0) throws IndexOutOfBoundsException on an empty result, and the catch below
			// turns that into a failed test. The table must therefore hold at least one row.
			System.out.println(this.getClass().getName()+".testFindByNamedQuery() the Des = "+lists.get(0).getDescription());
			System.out.println(this.getClass().getName()+".testFindByNamedQuery() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByNamedQuery() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法findByExample()是否可以获取持久化对象
	 */
	public void testFindByExample() {
		try {
			BaseParameterTypeDef exampleEntity = new BaseParameterTypeDef();
			BaseParameterTypeDefId id = new BaseParameterTypeDefId();
			id.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			id.setParameterTypeCode("CUST_TYPE");
			// Only the key is set on the example entity, and its other properties stay at their
			// defaults when it is passed to findByExample.
			exampleEntity.setId(id);
			List<BaseParameterTypeDef> lists =this.daoSupport.findByExample(exampleEntity, 0, 5);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByNamedQuery() the size = "+lists.size());
			// As in the criteria test, an empty result makes get(0) throw and the test fail, so at
			// least one row must match the example.
			System.out.println(this.getClass().getName()+".testFindByNamedQuery() the Des = "+lists.get(0).getDescription());
			System.out.println(this.getClass().getName()+".testFindByNamedQuery() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByNamedQuery() is faild !! "+e);
			fail("" + e);
		}
	}
	
	
	/**
	 * 测试方法findByNativeSql()是否可以获取持久化对象
	 */
	@SuppressWarnings("unchecked")
	public void testFindByNativeSql() {
		try {
			// The column alias description is the same string as the scalar registered on
			// aliasBean below. Keep the two in step when either one is renamed.
			String sql = "SELECT PT_DESC as description FROM BASE_PARAMETER_TYPE_DEF";
			AliasBean aliasBean = new AliasBean(BaseParameterTypeDef.class);
			// StringType.INSTANCE is Hibernate's string type, and it declares how the description
			// scalar is read from the result.
			aliasBean.addScalar("description", StringType.INSTANCE);
			List<BaseParameterTypeDef> lists =this.daoSupport.findByNativeSql(sql, 0, 6,aliasBean);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByNativeSql() the size = "+lists.size());
			System.out.println(this.getClass().getName()+".testFindByNativeSql() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByNativeSql() is faild !! "+e);
			fail("" + e);
		}
	}
	
	
	/**
	 * 测试方法findByNativeSql()是否可以获取持久化对象
	 */
	@SuppressWarnings("unchecked")
	public void testFindByNativeSqlWithEntityClass() {
		try {
			// The placeholders :bptdCode and :effectiveDate are bound from the name array and the
			// value array passed below, which line up by index. Both arrays must stay the same
			// length and in the same order.
			String sql = "SELECT * FROM BASE_PARAMETER_TYPE_DEF where BPTD_CODE=:bptdCode and EFFECTIVE_DATE=:effectiveDate";
			// paramNames and entityClasses form a second pair of parallel arrays, one name per
			// entity class. Here each of them holds a single entry.
			String[] paramNames={"aliasBean"};
		    Class[] entityClasses = new Class[]{BaseParameterTypeDef.class};
			AliasBean aliasBean = new AliasBean(BaseParameterTypeDef.class);
			aliasBean.addScalar("description", StringType.INSTANCE);
			// Traced by index, bptdCode pairs with CUST_TYPE and effectiveDate pairs with the date
			// parsed from 2014-01-01. The numbers 0 and 10 come first, ahead of the arrays.
			List<BaseParameterTypeDef> lists =this.daoSupport.findByNativeSql(sql, 0, 10,new String[]{"bptdCode","effectiveDate"},new Object[]{"CUST_TYPE",DateTimeUtils.toDate("2014-01-01")},paramNames,entityClasses);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByNativeSqlWithEntityClass() the size = "+lists.size());
			System.out.println(this.getClass().getName()+".testFindByNativeSqlWithEntityClass() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByNativeSqlWithEntityClass() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法findByNativeSql(SqlQueryBean bean)是否可以获取持久化对象
	 */
	public void testFindByNativeSqlWithSqlQueryBean() {
		try {
			SqlQueryBean sqlQueryBean = new SqlQueryBean();
			// No WHERE clause and no parameters are given, so every row is selected. The result
			// goes through the same one-name, one-class pair as in the previous test.
			sqlQueryBean.append("SELECT * FROM BASE_PARAMETER_TYPE_DEF");
			String[] paramNames={"aliasBean"};
		    Class[] entityClasses = new Class[]{BaseParameterTypeDef.class};
			List<BaseParameterTypeDef> lists =this.daoSupport.findByNativeSql(sqlQueryBean,paramNames,entityClasses);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() the size = "+lists.size());
			System.out.println(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法findByNativeSql(SqlStatement sqlStatement)是否可以获取持久化对象
	 */
	public void testFindByNativeSqlWithSqlStateMent() {
		try {
			SqlStatement sqlstatement = new  SqlStatement();
			// Each add call returns the statement, so the three select columns and the FROM source
			// chain on one line. The FROM source carries the dbo schema prefix, unlike the other
			// native queries in this class.
			sqlstatement.addSelectClause("BPTD_CODE").addSelectClause("EFFECTIVE_DATE").addSelectClause("PT_DESC").addFromExpression("dbo.BASE_PARAMETER_TYPE_DEF");
			// Each where clause carries its own value, so a placeholder and its argument stay
			// together instead of being bound through a separate list of names.
			sqlstatement.addWhereClause("BPTD_CODE=:bptdCode", "CUST_TYPE");
			sqlstatement.addWhereClause("EFFECTIVE_DATE=:effectiveDate", DateTimeUtils.toDate("2014-01-01"));
			List<BaseParameterTypeDef> lists =this.daoSupport.findByNativeSql(sqlstatement);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() the size = "+lists.size());
			System.out.println(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法findAll()是否可以获取持久化对象
	 */
	public void testFindAll() {
		try {
			// findAll takes only the entity class, so no paging or filter is applied in this call.
			List<BaseParameterTypeDef> lists =this.daoSupport.findAll(BaseParameterTypeDef.class);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() the size = "+lists.size());
			System.out.println(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() is successful !!");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testFindByNativeSqlWithSqlQueryBean() is faild !! "+e);
			fail("" + e);
		}
	}
	
	
	/**
	 * 测试方法load(Class<T> clazz,SerializableId id)是否可以获取持久化对象
	 */
	public void testLoad() {
		try {
			BaseParameterTypeDefId id = new BaseParameterTypeDefId();
			id.setEffectiveDate(DateTimeUtils.toDate(("2014-01-01")));
			id.setParameterTypeCode("CUST_TYPE");
			// load takes the Class here and the entity name string in the next test. Both calls
			// use the same two-part key.
			BaseParameterTypeDef baseParameterTypeDef=(BaseParameterTypeDef) this.daoSupport.load(BaseParameterTypeDef.class, id);
			assertNotNull(baseParameterTypeDef);
			System.out.print(this.getClass().getName()+".testLoad() is successful !!");
			
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testLoad() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法load(String entityName,SerializableId id)是否可以获取持久化对象
	 */
	public void testLoadByEntityName() {
		try {
			BaseParameterTypeDefId id = new BaseParameterTypeDefId();
			id.setEffectiveDate(DateTimeUtils.toDate(("2014-01-01")));
			id.setParameterTypeCode("CUST_TYPE");
			
			BaseParameterTypeDef baseParameterTypeDef=(BaseParameterTypeDef) this.daoSupport.load(BaseParameterTypeDef.class.getName(), id);
			assertNotNull(baseParameterTypeDef);
			System.out.print(this.getClass().getName()+".testLoadByEntityName() is successful !!");
			
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testLoadByEntityName() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法loadAll(Class<T> clazz)是否可以获取持久化对象
	 */
	public void testLoadAll() {
		try {
			// loadAll, like findAll above, takes only the class. Only the size of the result is
			// printed.
			List<BaseParameterTypeDef> lists =this.daoSupport.loadAll(BaseParameterTypeDef.class);
			assertNotNull(lists);
			System.out.print(this.getClass().getName()+".testLoadAll() is successful !! the size = "+lists.size());
			
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testLoadAll() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法save(Object entity)是否可以能够正常保存实体类是否成功
	 */
	public void testSave() {
		try {
			// The entity gets the CUST_TYPE key, the same key the read and update tests expect to
			// find. This insert therefore targets a row those tests also touch.
			BaseParameterTypeDef baseParameterTypeDef = new BaseParameterTypeDef();
			BaseParameterTypeDefId baseParameterTypeDefId = new BaseParameterTypeDefId();
			baseParameterTypeDefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			baseParameterTypeDefId.setParameterTypeCode("CUST_TYPE");
			baseParameterTypeDef.setId(baseParameterTypeDefId);
			baseParameterTypeDef.setName("身份別");
			baseParameterTypeDef.setDescription("手續費及限制清償期間設定");
			// The returned value is cast to the composite id class, and its two parts are printed
			// below to show which key was stored.
			baseParameterTypeDefId= (BaseParameterTypeDefId) this.daoSupport.save(baseParameterTypeDef);
			assertNotNull(baseParameterTypeDefId);
			System.out.println(this.getClass().getName()+".testSave() is successful !! the ParameterTypeCode = "+baseParameterTypeDefId.getParameterTypeCode());
			System.out.println(this.getClass().getName()+".testSave() is successful !! the EffectiveDate = "+baseParameterTypeDefId.getEffectiveDate());
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testSave() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法update(Object entity)是否可以能够正常实体类是否成功
	 */
	public void testUpdate() {
		try {
			BaseParameterTypeDef baseParameterTypeDef = new BaseParameterTypeDef();
			BaseParameterTypeDefId id = new BaseParameterTypeDefId();
			id.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			id.setParameterTypeCode("CUST_TYPE");
			// The row is read first so that update receives an entity holding the stored values.
			// Only IsTree and VariableType are changed before the entity is written back.
			baseParameterTypeDef= (BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class, id);
			assertNotNull(baseParameterTypeDef);
			baseParameterTypeDef.setIsTree("N");
			baseParameterTypeDef.setVariableType("TEXT");
			System.out.println(this.getClass().getName()+".testUpdate() 執行更新");
			this.daoSupport.update(baseParameterTypeDef);
			// The second read checks only that the row is still found. The two changed values are
			// printed, not asserted.
			baseParameterTypeDef= (BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class, id);
			assertNotNull(baseParameterTypeDef);
			System.out.println(this.getClass().getName()+".testUpdate() the IsTree = "+baseParameterTypeDef.getIsTree());
			System.out.println(this.getClass().getName()+".testUpdate() the VariableType = "+baseParameterTypeDef.getVariableType());
			System.out.println(this.getClass().getName()+".testUpdate() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testUpdate() is faild !! "+e);
			fail("" + e);
		}
	}
	
	
	/**
	 * 测试方法updateByHql(String hqlQueryString,String[] params, Object[] values)是否可以能够正常实体类是否成功
	 */
	public void testUpdateByHql() {
		try {
			// Names and values are parallel arrays matched by index: dataType with 12, description
			// with the marker text, parameterTypeCode with CUST_TYPE and effectiveDate with the
			// parsed date. Reordering one array without the other would bind values to the wrong
			// placeholders.
			String[] paramNames={"dataType","description","parameterTypeCode","effectiveDate"};
			Object[] values = new Object[]{"12","TestBySampleUser-2014/07/02-0102","CUST_TYPE",DateTimeUtils.toDate("2014-01-01")};
			// Bulk HQL refers to entity property paths, so the key parts are reached as
			// id.parameterTypeCode and id.effectiveDate instead of as column names.
			String hqlQueryString = "update BaseParameterTypeDef set dataType=:dataType,description=:description where id.parameterTypeCode=:parameterTypeCode and id.effectiveDate=:effectiveDate";
			this.daoSupport.updateByHql(hqlQueryString ,paramNames,values);
			BaseParameterTypeDefId id = new BaseParameterTypeDefId();
			id.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			id.setParameterTypeCode("CUST_TYPE");
			// The read after the bulk update prints the new dataType and description, and only a
			// non-null result is asserted.
			BaseParameterTypeDef baseParameterTypeDef= (BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class, id);
			assertNotNull(baseParameterTypeDef);
			System.out.println(this.getClass().getName()+".testUpdateByHql() the DataType = "+baseParameterTypeDef.getDataType());
			System.out.println(this.getClass().getName()+".testUpdateByHql() the Description = "+baseParameterTypeDef.getDescription());
			System.out.println(this.getClass().getName()+".testUpdateByHql() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testUpdateByHql() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 尚未实现的测试方法
	 */
	public void testUpdateByHqlByValueBean() {
		
	}
	
	/**
	 * 测试方法updateByHql(SqlQueryBean queryBean)是否可以能够正常实体类是否成功
	 */
	public void testUpdateBySqlQueryBean() {
		try {
			SqlQueryBean sqlQueryBean = new SqlQueryBean();
			// This is the same statement shape as testUpdateByHql, but each placeholder is bound
			// by name through setParameter, so there is no index pairing to keep in step.
			sqlQueryBean.append("update BaseParameterTypeDef set description=:description where id.parameterTypeCode=:parameterTypeCode and id.effectiveDate=:effectiveDate");
			sqlQueryBean.setParameter("description", "TestBySampleUser-2014/07/02-0105");
			sqlQueryBean.setParameter("parameterTypeCode", "CUST_TYPE");
			sqlQueryBean.setParameter("effectiveDate", DateTimeUtils.toDate("2014-01-01"));
			 this.daoSupport.updateByHql(sqlQueryBean);
			 BaseParameterTypeDefId DefId = new BaseParameterTypeDefId();
			 DefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			 DefId.setParameterTypeCode("CUST_TYPE");
			 BaseParameterTypeDef baseParameterTypeDef= (BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class, DefId);
			 assertNotNull(baseParameterTypeDef);
			 System.out.println(this.getClass().getName()+".testUpdateByHqlByValueBean() the Description = "+baseParameterTypeDef.getDescription());
			 System.out.println(this.getClass().getName()+".testUpdateByHqlByValueBean() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testUpdateBySqlQueryBean() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法updateByNativeSql(String sql,String[] params, Object[] values)是否可以能够正常实体类是否成功
	 */
	public void testUpdateByNativeSql() {
		try {
			// Native SQL uses the column names PT_DESC, BPTD_CODE and EFFECTIVE_DATE, where the
			// HQL variants use the property names description, id.parameterTypeCode and
			// id.effectiveDate.
			String sql = "update BASE_PARAMETER_TYPE_DEF set PT_DESC=:description where BPTD_CODE=:parameterTypeCode and EFFECTIVE_DATE=:effectiveDate";
			String[] paramNames={"description","parameterTypeCode","effectiveDate"};
		    Object[] values = new Object[]{"TestBySampleUser-2014/07/02-0102","CUST_TYPE",DateTimeUtils.toDate("2014-01-01")};
		    
		    // The returned int is only printed, not asserted. The read below checks only that the
		    // row still exists.
		    int result=this.daoSupport.updateByNativeSql(sql,paramNames,values);
		    System.out.println(this.getClass().getName()+".testUpdateByNativeSql() the result = "+result);
		    BaseParameterTypeDefId DefId = new BaseParameterTypeDefId();
			 DefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			 DefId.setParameterTypeCode("CUST_TYPE");
			 BaseParameterTypeDef baseParameterTypeDef= (BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class, DefId);
			 assertNotNull(baseParameterTypeDef);
			 System.out.println(this.getClass().getName()+".testUpdateByHqlByValueBean() the Description = "+baseParameterTypeDef.getDescription());
			 System.out.println(this.getClass().getName()+".testUpdateByNativeSql() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testUpdateByNativeSql() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法updateByNativeSql(SqlQueryBean bean)是否可以能够正常实体类是否成功
	 */
	public void testUpdateByNativeSqlBySqlQueryBean() {
		try {
			SqlQueryBean sqlQueryBean = new SqlQueryBean();
			// This is the same native update as the previous test, but it binds its three values
			// by name on the bean and writes the 0108 description marker.
			sqlQueryBean.append("update BASE_PARAMETER_TYPE_DEF set PT_DESC=:description where BPTD_CODE=:parameterTypeCode and EFFECTIVE_DATE=:effectiveDate");
			sqlQueryBean.setParameter("description", "TestBySampleUser-2014/07/02-0108");
			sqlQueryBean.setParameter("parameterTypeCode", "CUST_TYPE");
			sqlQueryBean.setParameter("effectiveDate", DateTimeUtils.toDate("2014-01-01"));
			this.daoSupport.updateByNativeSql(sqlQueryBean);
			BaseParameterTypeDefId DefId = new BaseParameterTypeDefId();
			DefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			DefId.setParameterTypeCode("CUST_TYPE");
			BaseParameterTypeDef baseParameterTypeDef= (BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class, DefId);
			assertNotNull(baseParameterTypeDef);
			System.out.println(this.getClass().getName()+".testUpdateByHqlByValueBean() the Description = "+baseParameterTypeDef.getDescription());
			System.out.println(this.getClass().getName()+".testUpdateByNativeSqlBySqlQueryBean() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testUpdateByNativeSqlBySqlQueryBean() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法saveOrUpdate(Object entity)是否可以能够正常实体类是否成功
	 */
	public void testSaveOrUpdate() {
		try {
			// The new entity carries only the name, the description and the key. Its other
			// properties are left unset when it is handed to saveOrUpdate.
			BaseParameterTypeDef baseParameterTypeDef = new BaseParameterTypeDef();
			BaseParameterTypeDefId DefId = new BaseParameterTypeDefId();
			DefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			DefId.setParameterTypeCode("CUST_TYPE");
			baseParameterTypeDef.setDescription("TestBySampleUser-2014/07/02-0109");
			baseParameterTypeDef.setName("身份別");
			baseParameterTypeDef.setId(DefId);
			this.daoSupport.saveOrUpdate(baseParameterTypeDef);
			baseParameterTypeDef= (BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class,DefId );
			assertNotNull(baseParameterTypeDef);
			System.out.println(this.getClass().getName()+".testSaveOrUpdate() the Description = "+baseParameterTypeDef.getDescription());
			System.out.println(this.getClass().getName()+".testSaveOrUpdate() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testSaveOrUpdate() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法saveOrUpdateAll(Collection<T> entities)是否可以能够正常实体类是否成功
	 */
	public void testSaveOrUpdateAll() {
		try {
			// Three entities share the effective date and differ only in code: CUST_TYPE,
			// RESIDENT_TYPE and MARRIAGE_STATUS.
			List<BaseParameterTypeDef> lists =new ArrayList<BaseParameterTypeDef>();
			BaseParameterTypeDef baseParameterTypeDef = new BaseParameterTypeDef();
			BaseParameterTypeDefId DefId = new BaseParameterTypeDefId();
			
			DefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			DefId.setParameterTypeCode("CUST_TYPE");
			baseParameterTypeDef.setName("TestBySampleUser-0101");
			baseParameterTypeDef.setDescription("TestBySampleUser-2014/07/02-0110");
			baseParameterTypeDef.setId(DefId);
			lists.add(baseParameterTypeDef);
			
			// A new entity and a new id are created for each element. Reusing the previous objects
			// would put the same instance in the list repeatedly, carrying only the last code set.
			baseParameterTypeDef = new BaseParameterTypeDef();
			DefId = new BaseParameterTypeDefId();
			DefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			DefId.setParameterTypeCode("RESIDENT_TYPE");
			baseParameterTypeDef.setName("TestBySampleUser-0102");
			baseParameterTypeDef.setDescription("TestBySampleUser-2014/07/02-0201");
			baseParameterTypeDef.setId(DefId);
			lists.add(baseParameterTypeDef);
			
			baseParameterTypeDef = new BaseParameterTypeDef();
			DefId = new BaseParameterTypeDefId();
			DefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			DefId.setParameterTypeCode("MARRIAGE_STATUS");
			baseParameterTypeDef.setName("TestBySampleUser-0103");
			baseParameterTypeDef.setDescription("TestBySampleUser-2014/07/02-0301");
			baseParameterTypeDef.setId(DefId);
			lists.add(baseParameterTypeDef);
			// The whole list goes in one call. The RESIDENT_TYPE and MARRIAGE_STATUS rows written
			// here are the ones testDelete and testDeleteAll look for later.
			daoSupport.saveOrUpdateAll(lists);
			
			// The codes are inlined as literals, so this text must match the codes set above. With
			// both rows written, the printed size is at least 2.
			String sql = "from BaseParameterTypeDef where id.parameterTypeCode='MARRIAGE_STATUS' or id.parameterTypeCode='RESIDENT_TYPE'";
			// The empty list created here is replaced at once by the query result on the next
			// line.
			lists = new ArrayList<BaseParameterTypeDef>();
			lists = this.daoSupport.findByHql(sql);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testSaveOrUpdateAll() the lists size = "+lists.size());
			System.out.println(this.getClass().getName()+".testSaveOrUpdateAll() is successful !! ");
			
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testSaveOrUpdateAll() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法delete()是否可以能够正常删除持久化对象
	 */
	@SuppressWarnings("rawtypes")
	public void testDelete() {
		try {
			BaseParameterTypeDefId baseParameterTypeDefId = new BaseParameterTypeDefId();
			baseParameterTypeDefId.setEffectiveDate(DateTimeUtils.toDate("2014-01-01"));
			baseParameterTypeDefId.setParameterTypeCode("MARRIAGE_STATUS");
			// delete takes the id first and the entity class second. The same key is then looked
			// up, and the lookup must return null.
			this.daoSupport.delete(baseParameterTypeDefId, BaseParameterTypeDef.class);
			 BaseParameterTypeDef baseParameterTypeDef= (BaseParameterTypeDef) this.daoSupport.findById(BaseParameterTypeDef.class,baseParameterTypeDefId);
			assertNull(baseParameterTypeDef);
			System.out.println(this.getClass().getName()+".testDelete() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testDelete() is faild !! "+e);
			fail("" + e);
		}
	}
	
	/**
	 * 测试方法deleteAll()是否可以能够正常删除持久化对象
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testDeleteAll() {
		try {
			List<BaseParameterTypeDef> lists =new ArrayList<BaseParameterTypeDef>();
			// This is the same literal query as in testSaveOrUpdateAll, so both strings must name
			// the same two codes.
			String sql = "from BaseParameterTypeDef where id.parameterTypeCode='MARRIAGE_STATUS' or id.parameterTypeCode='RESIDENT_TYPE'";
			lists = new ArrayList<BaseParameterTypeDef>();
			lists = this.daoSupport.findByHql(sql);
			assertNotNull(lists);
			System.out.println(this.getClass().getName()+".testDeleteAll() the lists(before) size = "+lists.size());
			// The entities just fetched are passed here. If the first query found nothing, this
			// list is empty and the emptiness check below still holds.
			this.daoSupport.deleteAll(lists);
			lists = new ArrayList<BaseParameterTypeDef>();
			lists = this.daoSupport.findByHql(sql);
			// isEmpty throws NullPointerException if the second query returns null, and the catch
			// turns that into a failed test.
			assertTrue(lists.isEmpty());
			System.out.println(this.getClass().getName()+".testDeleteAll() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testDeleteAll() is faild !! "+e);
			fail("" + e);
		}
	}
	
	
	/**
	 * 测试方法getTableMetaData()是否可以获取这个表的相关的信息
	 */
	public void testGetTableMetaData() {
		try {
			// The test needs table USER_TEST reachable under DBO, because columns 0, 1 and 2 are
			// read by index without a size check. A null tableInfo ends in the catch through a
			// NullPointerException.
			TableInfo tableInfo = this.daoSupport.getTableMetaData("DBO", "USER_TEST");
			System.out.println(this.getClass().getName()+".testGetTableMetaData() the CatalogName = "+tableInfo.getCatalogName());
			System.out.println(this.getClass().getName()+".testGetTableMetaData() the ColumnSize = "+tableInfo.getColumnSize());
			System.out.println(this.getClass().getName()+".testGetTableMetaData() All Columns  -----"+tableInfo.getColumn(0).getColumnName()+" "+tableInfo.getColumn(1).getColumnName()+" "+tableInfo.getColumn(2).getColumnName());
			System.out.println(this.getClass().getName()+".testGetTableMetaData() is successful !! ");
		} catch (Exception e) {
			System.out.print(this.getClass().getName()+".testGetTableMetaData() is faild !! "+e);
			fail("" + e);
		}
	}
	
	
	/**
	 * @return daoSupport
	 */
	public IGenericDaoSupport getDaoSupport() {
		return daoSupport;
	}

	/**
	 * @param daoSupport the daoSupport to set
	 */
	public void setDaoSupport(IGenericDaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	
	
}
