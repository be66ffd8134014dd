package cafe.core.dao.support;

/**
 *Named Query의 수행시 조건정보를 전달받기 위한 Bean(POJO) 클래스
 *
 */
public class NamedQueryBean extends QueryBean {

	private String name = null;
	
	/**
	 * constructor
	 */
	public NamedQueryBean() {
		super();
	}
	
	/**
	 * Named Query Bean<br>
	 * @param name 쿼리의 이름
	 */
	public NamedQueryBean(String name) {
		super();
		// The name can only be set here. The no-argument constructor leaves it null, and no setter
		// exists.
		this.name = name;
	}

	/**
	 * 쿼리의 명을 가져옵니다.
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}
	
}
