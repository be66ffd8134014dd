package cafe.core.dao.support;

import cafe.core.bean.db.TableInfo;
import cafe.core.dao.criterion.SqlStatement;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.LockMode;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.dao.DataAccessException;

/**
 * 데이터 액세스 작업중 핵심이 되는 데이터 조작에 대한 메소드를 정의한 인터페이스
 * 
 */
public interface IGenericDaoSupport {

	/**
	 * These are column positions used when reading table metadata, not ordinals. They start at 1
	 * and skip 8, so DECIMAL_DIGITS has ordinal 7 but index 9. Always read positions through
	 * getIndex() and never through ordinal(). Keep each number as it is when constants are
	 * reordered or added.
	 */
	public static enum TABLE_METADATA_FIELD {
		CATALOG_NAME(1),
		SCHEMA_NAME(2),
		TABLE_NAME(3),
		COLUMN_NAME(4),
		DATA_TYPE(5),
		DATA_TYPE_NAME(6),
		COLUMN_SIZE(7),
		/**
		 * No constant uses position 8, so this one is 9 and not 8.
		 */
		DECIMAL_DIGITS(9);
		int index;
		private TABLE_METADATA_FIELD(int index) {
			this.index = index;
		}
		/**
		 * Positions are 1-based, so the first constant is 1 and not 0.
		 */
		public int getIndex() {
			return index;
		}
	}
	
	/**
	 * 지연 로딩을 사용하는 Entity 인스턴스를 반환합니다.<br>
	 * 지연로딩이 false인 경우, Entity에 대하여 Proxy를 생성하여 반환합니다.<br>
	 * 주로 연관 관계를 표현할때 사용하며 트랜잭션 종료후 세션이 닫힌 상태에서 사용하면 에러가 발생합니다.<br>
	 * 
	 * @param entityClass Entity 클래스
	 * @param id 식별자
	 * @return Object Entity 인스턴스
	 * @throws DataAccessException
	 */
	@SuppressWarnings("rawtypes")
	public Object load(Class entityClass, Serializable id) throws DataAccessException;
	
	/**
	 * 지연 로딩을 사용하는 Entity 인스턴스를 반환합니다.<br>
	 * 지연로딩이 false인 경우, Entity에 대하여 Proxy를 생성하여 반환합니다.<br>
	 * 주로 연관 관계를 표현할때 사용하며 트랜잭션 종료후 세션이 닫힌 상태에서 사용하면 에러가 발생합니다.<br>
	 * @param entityClass Entity 클래스
	 * @param id 식별자
	 * @param lockMode LockMode 지정
	 * @return Object Entity 인스턴스
	 * @throws DataAccessException
	 */
	@SuppressWarnings("rawtypes")
	public Object load(Class entityClass, Serializable id, LockMode lockMode) throws DataAccessException;

	/**
	 * 지연 로딩을 사용하는 Entity 인스턴스를 반환합니다.<br>
	 * 지연로딩이 false인 경우, Entity에 대하여 Proxy를 생성하여 반환합니다.<br>
	 * 주로 연관 관계를 표현할때 사용하며 트랜잭션 종료후 세션이 닫힌 상태에서 사용하면 에러가 발생합니다.<br>
	 * @param entityName Entity명
	 * @param id 식별자
	 * @return Object Entity 인스턴스
	 * @throws DataAccessException
	 */
	public Object load(String entityName, Serializable id) throws DataAccessException;
	
	/**
	 * 지연 로딩을 사용하는 Entity 인스턴스를 반환합니다.<br>
	 * 지연로딩이 false인 경우, Entity에 대하여 Proxy를 생성하여 반환합니다.<br>
	 * 주로 연관 관계를 표현할때 사용하며 트랜잭션 종료후 세션이 닫힌 상태에서 사용하면 에러가 발생합니다.<br>
	 * @param entityName Entity명
	 * @param id 식별자
	 * @param lockMode LockMode 지정
	 * @return Object Entity 인스턴스
	 * @throws DataAccessException
	 */
	public Object load(String entityName, Serializable id, LockMode lockMode) throws DataAccessException;
	
	/**
	 * 모든 데이터를 List로 반환합니다.<br>
	 * 
	 * @return List
	 */
	@SuppressWarnings("rawtypes")
	public List loadAll(Class entityClass) throws DataAccessException;
	
	/**
	 * Object의 상태를 DB상태와 일치시킵니다.<br>
	 * 
	 * @param entity Object를 사용하기 때문에 POJO 가능.
	 * @return void
	 */
	public void refresh(Object entity) throws DataAccessException;
	
	/**
	 * 특정 Entity에 대한 데이터를 추가합니다.<br>
	 * 
	 * @param entity Object를 사용하기 때문에 POJO 가능.
	 * @return Serializable 생성된 데이터의 Primary Key등 키조사용된 인위적인 ID값
	 */
	public Serializable save(Object entity) throws DataAccessException;
	
	/**
	 * 기존에 저장되어 있는 데이터를 수정합니다.<br>
	 * 
	 * @param entity Object를 사용하기 때문에 POJO 가능.
	 * @return void
	 */
	public void update(Object entity) throws DataAccessException;
	
	/**
	 * 정해진 쿼리스트링을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryString 쿼리스트링(HQL)
	 * @return int 처리한 row 수
	 */
	public int updateByHql(String queryString) throws DataAccessException;
	
	/**
	 * 정해진 쿼리스트링을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryString 쿼리스트링(HQL)
	 * @param values 파라미터 값
	 * @return int 처리한 row 수
	 */
	public int updateByHql(String queryString, Object[] values) throws DataAccessException;
	
	/**
	 * 정해진 쿼리스트링을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryString 쿼리스트링(HQL)
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @return int 처리한 row 수
	 */
	public int updateByHql(String queryString, String[] names, Object[] values) throws DataAccessException;

	/**
	 * 정해진 쿼리스트링을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryString 쿼리스트링(HQL)
	 * @param value 파라미터값
	 * 
	 * @return int 처리한 row 수
	 */
	public int updateByHql(String queryString, Object value) throws DataAccessException;
	
	/**
	 * HQL을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryBean HQL 정보를 포함하는 QueryBean
	 * @return int 수정/삭제된 row 수
	 */
	public int updateByHql(SqlQueryBean queryBean) throws DataAccessException;
	
	/**
	 * 정해진 쿼리스트링을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryString 쿼리스트링(SQL)
	 * @return int 처리한 row 수
	 */
	public int updateByNativeSql(String queryString) throws DataAccessException;
	
	/**
	 * 정해진 쿼리스트링을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryString 쿼리스트링(SQL)
	 * @param values 파라미터 값
	 * @return int 처리한 row 수
	 */
	public int updateByNativeSql(String queryString, Object[] values) throws DataAccessException;
	
	/**
	 * 정해진 쿼리스트링을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryString 쿼리스트링(SQL)
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @return int 처리한 row 수
	 */
	public int updateByNativeSql(String queryString, String[] names, Object[] values) throws DataAccessException;

	/**
	 * 정해진 쿼리스트링을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryString 쿼리스트링(SQL)
	 * @param value 파라미터값
	 * 
	 * @return int 처리한 row 수
	 */
	public int updateByNativeSql(String queryString, Object value) throws DataAccessException;
	
	/**
	 * SQL을 이용해서 데이터를 수정/삭제합니다.<br>
	 * 
	 * @param queryBean SQL 정보를 포함하는 QueryBean
	 * @return int 수정/삭제된 row 수
	 */
	public int updateByNativeSql(SqlQueryBean queryBean) throws DataAccessException;
	
	/**
	 * 데이터를 저장(신규등록/수정여부 판단)합니다.<br>
	 * 
	 * @param entity 데이터 저장 대상 Entity
	 * @return void
	 */
	public void saveOrUpdate(Object entity) throws DataAccessException;

	/**
	 * 데이터를 저장(신규등록/수정여부 판단)합니다.<br>
	 * 
	 * @param entities 데이터 저장 대상 Entitys
	 * @return void
	 */
	public void saveOrUpdateAll(Collection entities) throws DataAccessException;
	
	/**
	 * 트랜잭션에 binding된 인스턴스를 세션에 저장합니다.<br>
	 * 
	 * @param entity 데이터 저장 대상 Entity
	 * @return void
	 */
	public void persist(Object entity) throws DataAccessException;
	
	/**
	 * 세션에 binding된 인스턴스를 병합합니다.<br>
	 * 
	 * @param entity 데이터 저장 대상 Entity
	 * @return Object 병합된 Entity
	 */
	public Object merge(Object entity) throws DataAccessException;
	
	/**
	 * 데이터를 삭제합니다.<br>
	 * 
	 * @param entity 삭제대상 데이터
	 * @return void
	 */
	public void delete(Object entity) throws DataAccessException;
	
	/**
	 * 데이터를 삭제합니다.<br>
	 * 
	 * @param id 삭제대상 데이터의 키조회용 인위적 Primary Key로 생각되는 값
	 * @param entityClass Entity 클래스
	 * @return void
	 */
	@SuppressWarnings("rawtypes")
	public void delete(Serializable id, Class entityClass) throws DataAccessException;
	
	/**
	 * 데이터를 삭제합니다.<br>
	 * 
	 * @param entityInstances 삭제대상 데이터들
	 * @return void
	 */
	public void deleteAll(Collection entityInstances) throws DataAccessException;
	
	/**
	 * Non persistence을 persistence로 추가합니다.<br>
	 * 
	 * @param entity 추가대상 Entity
	 * @return void
	 */
	public void attachClean(Object entity) throws DataAccessException;
		
	/**
	 * 특정 Entity에 대한 데이터를 조회합니다.<br>
	 * 조회대상 데이터는 키조회용 인위적 Primary Key입니다.
	 * 
	 * @param id 조회대상 키
	 * @return Object Entity Instance 지연로딩 설정값이 true인 경우에는 참조 view를 반환합니다.
	 */
	@SuppressWarnings("rawtypes")
	public Object findById(Class entityClass, Serializable id) throws DataAccessException;

	/**
	 * 특정 Entity에 대한 데이터를 조회합니다.<br>
	 * 조회대상 데이터는 키조회용 인위적 Primary Key입니다.
	 * 
	 * @param id 조회대상 키
	 * @return Object Entity Instance 지연로딩 설정값이 true인 경우에는 참조 view를 반환합니다.
	 */
	public Object findById(String entityName, Serializable id) throws DataAccessException;
	
	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되지 않은 경우의 데이터 조회
	 * 
	 * @param ql 정해진 쿼리스트링. JPQL, HQL
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(String ql) throws DataAccessException;
	
	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되지 않은 경우의 데이터 조회
	 * 
	 * @param ql 정해진 쿼리스트링. JPQL, HQL
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(String ql, int startPosition, int maxResult) throws DataAccessException;
	
	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param ql 정해진 쿼리스트링. JPQL, HQL
	 * @param params 파라미터값
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(String ql, Object[] params) throws DataAccessException;
	
	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param ql 정해진 쿼리스트링. JPQL, HQL
	 * @param values 파라미터값
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(String ql, int startPosition, int maxResult, Object[] values) throws DataAccessException;
	
	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param ql 정해진 쿼리스트링. JPQL, HQL
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(String ql, String[] names, Object[] values) throws DataAccessException;

	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param ql 정해진 쿼리스트링. JPQL, HQL
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(String ql, int firstResult, int maxResults, String[] names, Object[] values);
	
	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param ql 정해진 쿼리스트링. JPQL, HQL
	 * @param value 파라미터값
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(String ql, Object value) throws DataAccessException;

	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param ql 정해진 쿼리스트링. JPQL, HQL
	 * @param value 파라미터값
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(String ql, int startPosition, int maxResult, Object value) throws DataAccessException;
	
	/**
	 * 특정 JPQL에 의해 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param queryBean 쿼리정보
	 * @return List 조회된 데이터의 List
	 */
	public List findByHql(SqlQueryBean queryBean) throws DataAccessException;
	
	/**
	 * 정해진 Named Query를 수행해서 List로 반환합니다.<br>
	 * Parameter가 설정되지 않은 경우의 데이터 조회
	 * 
	 * @param queryName 정해진 쿼리의 이름. JPQL, HQL
	 * @return List 조회된 데이터의 List
	 */
	public List findByNamedQuery(String queryName) throws DataAccessException;
	
	/**
	 * 정해진 Named Query를 수행해서 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param queryName 정해진 쿼리의 이름. JPQL, HQL
	 * @param values 파라미터값
	 * @return List 조회된 데이터의 List
	 */
	public List findByNamedQuery(String queryName, Object[] values) throws DataAccessException;
	
	/**
	 * 정해진 Named Query를 수행해서 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param queryName 정해진 쿼리의 이름. JPQL, HQL
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @return List 조회된 데이터의 List
	 */
	public List findByNamedQuery(String queryName, String[] names, Object[] values) throws DataAccessException;

	/**
	 * 정해진 Named Query를 수행해서 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param queryName 정해진 쿼리의 이름. JPQL, HQL
	 * @param value 파라미터값
	 * @return List 조회된 데이터의 List
	 */
	public List findByNamedQuery(String queryName, Object value) throws DataAccessException;
	
	/**
	 * 정해진 Named Query를 수행해서 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param queryBean Named Query 정보
	 * @return List 조회된 데이터의 List
	 */
	public List findByNamedQuery(NamedQueryBean queryBean) throws DataAccessException;
	
	/**
	 * Criteria(Like 질의어후 변환될 객체)를 통해 데이터를 조회합니다.<br>
	 * 
	 * @param detachedCriteria 조건설정된 criteria 객체
	 * @return List 조회된 데이터의 List
	 */
	public List findByCriteria(DetachedCriteria detachedCriteria) throws DataAccessException;
	
	/**
	 * Criteria(Like 질의어후 변환될 객체)를 통해 데이터를 조회합니다.<br>
	 * 
	 * @param detachedCriteria 조건설정된 criteria 객체
	 * @return List 조회된 데이터의 List
	 */
	public List findByCriteria(DetachedCriteria detachedCriteria, int firstResult, int maxResults) throws DataAccessException;
	
	/**
	 * Example(조건설정된 객체)를 통해 데이터를 조회합니다.<br>
	 * 
	 * @param example 조건설정된 자바객체(Example)
	 * @return List 조회된 데이터의 List
	 */
	public List findByExample(Object example) throws DataAccessException;
	
	/**
	 * Example(조건설정된 객체)를 통해 데이터를 조회합니다.<br>
	 * 
	 * @param example 조건설정된 자바객체(Example)
	 * @return List 조회된 데이터의 List
	 */
	public List findByExample(Object example, int firstResult, int maxResults) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 
	 * @param queryString SQL
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * 
	 * @param queryString SQL
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 조회결과내 칼럼 속성 변환을 위한 NativeSql을 사용합니다.
	 * 
	 * @param queryString SQL
	 * @param aliasBean Class 사용자 지정
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, AliasBean aliasBean) throws DataAccessException;

	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * 조회결과내 칼럼 속성 변환을 위한 NativeSql을 사용합니다.
	 * 
	 * @param queryString SQL
	 * @param aliasBean Class 사용자 지정
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, AliasBean aliasBean) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 조회결과내 칼럼 속성 변환을 위해 조회결과의 칼럼(alias)과 변환할 타입을 기입합니다.
	 * 
	 * @param queryString SQL
	 * @param alias 칼럼(alias)명
	 * @param types 변환될 칼럼 타입(org.hibernate.Hibernate에 있는 타입을 지정)
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, String[] alias, Class[] types) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * 조회결과내 칼럼 속성 변환을 위해 조회결과의 칼럼(alias)과 변환할 타입을 기입합니다.
	 * 
	 * @param queryString SQL
	 * @param alias 칼럼(alias)명
	 * @param types 변환될 칼럼 타입(org.hibernate.Hibernate에 있는 타입을 지정)
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, String[] alias, Class[] types) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param queryString SQL
	 * @param params 파라미터값
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, Object[] params) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param queryString SQL
	 * @param values 파라미터값
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, Object[] values) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 조회결과내 칼럼 속성 변환을 위해 조회결과의 칼럼(alias)과 변환할 타입을 기입합니다.
	 * 
	 * @param queryString SQL
	 * @param values 파라미터값
	 * @param alias 칼럼(alias)명
	 * @param types 변환될 칼럼 타입(org.hibernate.Hibernate에 있는 타입을 지정)
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, Object[] values, String[] alias, Class[] types) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 조회결과내 칼럼 속성 변환을 위해 조회결과의 칼럼(alias)과 변환할 타입을 기입합니다.
	 * 
	 * @param queryString SQL
	 * @param values 파라미터값
	 * @param alias 칼럼(alias)명
	 * @param types 변환될 칼럼 타입(org.hibernate.Hibernate에 있는 타입을 지정)
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, Object[] values, String[] alias, Class[] types) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 조회결과내 칼럼 속성 변환을 위해 사용합니다.
	 * 
	 * @param queryString SQL
	 * @param values 파라미터값
	 * @param aliasBean Class 사용자 지정
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, Object[] values, AliasBean aliasBean) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 조회결과내 칼럼 속성 변환을 위해 사용합니다.
	 * 
	 * @param queryString SQL
	 * @param values 파라미터값
	 * @param aliasBean Class 사용자 지정
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, Object[] values, AliasBean aliasBean) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * 
	 * @param queryString SQL
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, String[] names, Object[] values) throws DataAccessException;

	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, String[] names, Object[] values) throws DataAccessException;

	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @param alias 칼럼(alias)명
	 * @param types 변환될 칼럼 타입(org.hibernate.Hibernate에 있는 타입을 지정)
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, String[] names, Object[] values, String[] alias, Class[] types) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @param alias 칼럼(alias)명
	 * @param types 변환될 칼럼 타입(org.hibernate.Hibernate에 있는 타입을 지정)
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, String[] names, Object[] values, String[] alias, Class[] types) throws DataAccessException;

	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @param aliasBean Class 사용자 지정
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, String[] names, Object[] values, AliasBean aliasBean) throws DataAccessException;

	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 페이지 단위로 데이터를 조회할때 사용합니다.<br>
	 * Parameter가 설정되는 경우의 데이터 조회
	 * @param names 파라미터명
	 * @param values 파라미터 값
	 * @param aliasBean Class 사용자 지정
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, String[] names, Object[] values, AliasBean aliasBean) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 정해진 sql Query가 아닌 단축조건절 일때 이용합니다.(Like, Order by 등)
	 * 
	 * @param value
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String sqlQuery, Object value) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 정해진 sql Query가 아닌 단축조건절 일때 이용합니다.(Like, Order by 등)
	 * 
	 * @param queryString SQL
	 * @param value 파라미터값
	 * @param aliasBean Class 사용자 지정
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, Object value, AliasBean aliasBean) throws DataAccessException;

	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 정해진 sql Query가 아닌 단축조건절 일때 이용합니다.(Like, Order by 등)
	 * 
	 * @param queryString SQL
	 * @param value 파라미터값
	 * @param aliasBean Class 사용자 지정
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(String queryString, int startPosition, int maxResult, Object value, AliasBean aliasBean) throws DataAccessException;

	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 
	 * @param queryBean SQL 정보
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(SqlQueryBean queryBean) throws DataAccessException;
	
	/**
	 * Native SQL을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 조회결과내 칼럼 속성 변환을 위해 조회결과의 칼럼(alias)과 변환할 타입을 기입합니다.
	 * 
	 * @param queryBean SQL 정보
	 * @param alias 칼럼(alias)명
	 * @param types 변환될 칼럼 타입(org.hibernate.Hibernate에 있는 타입을 지정)
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(SqlQueryBean queryBean, String[] alias, Class[] types) throws DataAccessException;
	
	/**
	 * SqlQueryBean을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 조회결과내 칼럼 속성 변환을 위해 사용합니다.
	 * 
	 * @param queryBean SQL 정보
	 * @param aliasBean 객체정보
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(SqlQueryBean queryBean, AliasBean aliasBean) throws DataAccessException;
	
	/**
	 * SqlStatement을 이용해서 데이터를 조회하여 List로 반환합니다.<br>
	 * 
	 * @param sqlStatement
	 * @return List 조회된 데이터의 List
	 */
	public List findByNativeSql(SqlStatement sqlStatement) throws DataAccessException;
	
	/**
	 * 특정 Entity의 전체 데이터를 List로 반환합니다.
	 *
	 * @param entityName Domain Class의 엔티티명
	 * @return List
	 */
	public List findAll(String entityName) throws DataAccessException;

	/**
	 * 특정 Entity의 전체 데이터를 List로 반환합니다.
	 *
	 * @param entityClass Domain Class
	 * @return List
	 */
	public List findAll(Class entityClass) throws DataAccessException;
	
	/**
	 * Flush를 실행합니다.<br>
	 * 
	 * @return void
	 */
	public void flush();
	
	/**
	 * Clear를 실행합니다.<br>
	 * 
	 * @return void
	 */
	public void clear();
	
	/**
	 * 데이터베이스에 따라 동적으로 고정 스키마정보를 갖는 Map을 반환합니다.<br>
	 * 첫번째는 oracle, mssql, 두번째는 스키마 정보. cafe60 등
	 * 
	 * @return Map
	 */
	public Map<String, String> getSchemas();
	
	/**
	 * 데이터베이스에 따라 동적으로 스키마정보를 갖는 Map을 설정합니다.<br>
	 * 첫번째는 oracle, mssql, 두번째는 스키마 정보. cafe60 등
	 * 
	 * @param schemas 데이터 베이스 스키마 정보
	 * @return void
	 */
	public void setSchemas(Map<String, String> schemas);
	
	/**
	 * 데이터베이스에 따른 스키마 정보를 조회합니다.
	 * 
	 * @param gubun 데이터 베이스 스키마 구분
	 * @return String MS-SQL의 경우 database명을 반환함<br>
	 */
	public String getSchema(String gubun);
	
	/**
	 * 스키마에 대한 고유 Realm(cafe가 될수 있는)을 반환합니다.
	 * 
	 * @return String
	 */
	public String getMyRealm();
	
	/**
	 * 스키마에 고유 Realm을 설정합니다.
	 * 
	 * @param realm String
	 * @return void
	 */
	public void setMyRealm(String realm);
	
	/**
	 * 동적으로 스키마정보를 반환받습니다.<br>
	 * 
	 * @return String MS-SQL의 경우 database명을 반환함<br>
	 */
	public String getMySchema();
	
	/**
	 * 테이블의 메타데이터를 반환합니다.<br>
	 * 
	 * @param schema 스키마
	 * @param tableName 테이블명
	 * @return TableInfo 테이블 메타데이터
	 */
	public TableInfo getTableMetaData(String schema, String tableName) throws Exception;
	
	/**
	 * 항목별 최대 쿼리 실행 수를 설정합니다.
	 * 
	 * @param maxResult 항목별 최대 쿼리 실행 수
	 */
     void setMaxResults(int maxResult) ;
     
     /**
	 * 항목별 최대 쿼리 실행 수를 반환합니다.
	 * 
	 * @return int 항목별 최대 쿼리 실행 수
	 */
     int getMaxResults();
     
	/**
	 * 한번에 해당 칼럼의 최대 쿼리 실행 수를 설정합니다.
	 * 
	 * @param fetchSize 한번에 해당 칼럼의 최대 쿼리 실행 수
	 */
     void setFetchSize(int fetchSize);
     
     /**
 	 * 한번에 해당 칼럼의 최대 쿼리 실행 수를 반환합니다.
 	 * 
 	 * @return int 한번에 해당 칼럼의 최대 쿼리 실행 수
 	 */
 	int getFetchSize();
	
 	/**
 	 * 특정 객체를 evict 처리합니다.
 	 * 
 	 * @param object
 	 * @throws DataAccessException
 	 */
 	public void evict(Object object) throws DataAccessException ;
 	
 	/**
	 * evictAll:객체들을 evict 처리합니다.
	 * 
	 * @param databaseObjects
	 * @throws DataAccessException
	 */
	public void evictAll(Collection databaseObjects) throws DataAccessException; 	
 	
}
