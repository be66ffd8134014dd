/*
 * Base for domain objects that carry an id of type T and convert to and from a DTO class D through
 * SimpleDtoDmoTransformer. Identity rests on the id: equals and hashCode compare ids when both are
 * set and fall back to object identity otherwise. Subclasses override initiate to set up their
 * fields, and every constructor calls it.
 */
package cafe.core.dmo;

import cafe.core.bean.ValueObject;
import cafe.core.bean.dto.DataTransferObject;
import cafe.core.util.BeanUtils;
import cafe.core.util.convert.SimpleDtoDmoTransformer;
import cafe.core.util.convert.Transformer;

/**
 * The ancestor of domain model object.
 * 
 * @param <T> the field type of the primary key
 */
public abstract class DomainModelObject<T,D extends DataTransferObject> implements ValueObject<T> {	
	private static final long serialVersionUID = 1L;
	
	/** The primary key id. */
	protected T id;
	protected Class<D> dtoClass;
	
	public DomainModelObject() {
		initiate();
	}
	
	public DomainModelObject(T id) {
		initiate();
		this.id = id;
	}
	
	public DomainModelObject(Class<D> dtoClass) {
		this();
		this.dtoClass = dtoClass;
	}

	/**
	 * Copies the DTO's properties into this object before calling initiate, so an initiate
	 * override runs after the copy and can overwrite copied values.
	 */
	public DomainModelObject(D dto) throws Throwable {
		if (dto != null) {
			Transformer transformer = new SimpleDtoDmoTransformer();
			transformer.transform(dto, this);
		}
		initiate();	
	}
	
	public boolean equals(Object object) {
		if (object == null) return false;
		if (!this.getClass().equals(object.getClass())) return false;
		if (this == object) return true;
		// Instances with a null id are equal only to themselves, even when every other field
		// matches.
		if (this.getId() != null && ((DomainModelObject<?,?>)object).getId() != null) {
			DomainModelObject<?,?> dmo = (DomainModelObject<?,?>) object;
			return this.getId().equals(dmo.getId());
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public D getDataTransferObject(Class<D> dtoClass) throws Throwable {
		// Returns null when no DTO class is given; otherwise returns a new instance of that class
		// filled from this object.
		if (dtoClass != null) {
			//convert dmo to dto
			Object dtoObject = BeanUtils.newInstance(dtoClass);
			Transformer transformer = new SimpleDtoDmoTransformer();
			return (D)transformer.transform(this, dtoObject);
		}
		return null;
	}
	
	public D getDataTransferObject() throws Throwable {
		return this.getDataTransferObject(this.dtoClass);
	}
	
	public T getId() {
		return id;
	}
	
	public void setId(T id) {
		this.id = id;
	}
	
	/**
	 * Each child class of the DomainModelObject can call this method to initiate
	 * their private fields.
	 */
	public void initiate() {
		
	}
	
	public void setDtoClass(Class<D> dtoClass) {
		this.dtoClass = dtoClass;
	}
	
	public Class<D> getDtoClass() {
		return this.dtoClass;
	}

	@Override
	public int hashCode() {
		if (this.getId() == null) return super.hashCode();
		return this.getId().hashCode();
	}
}
