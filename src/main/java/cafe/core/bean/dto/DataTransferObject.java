/*
 * Generic base for transfer objects identified by an id of type T, holding that id, its runtime
 * class and three change flags of which at most one is set. Equality and hashing go through the
 * id, so two instances of the same concrete class with equal non-null ids compare equal. clone
 * builds a fresh instance and copies the bean properties across.
 */
package cafe.core.bean.dto;

import cafe.core.bean.ValueObject;
import cafe.core.util.BeanUtils;

public abstract class DataTransferObject<T> implements ValueObject<T> {

    private static final long serialVersionUID = 1722953946783203106L;

    protected T id;
    private Class<T> identifierClass;

    private boolean insertFlag = false;
    private boolean updateFlag = false;
    private boolean deleteFlag = false;

    public DataTransferObject() {

    }

    public DataTransferObject(T id) {
        this();
        setId(id);
    }

    @Override
    public T getId() {
        return id;
    }

    /**
     * Also records the id's runtime class; a null id leaves the previously recorded class
     * unchanged.
     */
    @Override
    public void setId(T id) {
        this.id = id;
        if (id != null) {
            this.identifierClass = (Class<T>) id.getClass();
        }

    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    /**
     * Setting any one flag clears the other two, even when the new value is false:
     * setInsertFlag(true) followed by setDeleteFlag(false) leaves all three false.
     */
    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
        this.insertFlag = false;
        this.updateFlag = false;
    }

    public boolean isInsertFlag() {
        return insertFlag;
    }

    public void setInsertFlag(boolean insertFlag) {
        this.insertFlag = insertFlag;
        this.updateFlag = false;
        this.deleteFlag = false;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
        this.insertFlag = false;
        this.deleteFlag = false;
    }

    /**
     * An instance with no id equals only itself, and objects of different concrete classes never
     * match, even with equal ids.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (!this.getClass().equals(object.getClass())) {
            return false;
        } else if (this == object) {
            return true;
        } else if (this.getId() == null || ((DataTransferObject<T>) object).getId() == null) {
            return false;
        } else {
            DataTransferObject<T> dto = (DataTransferObject<T>) object;
            return this.getId().equals(dto.getId());
        }
    }

    @Override
    public int hashCode() {
        // Uses identity hashing while the id is null, so the hash changes once an id is assigned.
        if (this.getId() == null) {
            return super.hashCode();
        } else {
            return this.getId().hashCode();
        }
    }

    public Class<T> getIdentifierClass() {
        return identifierClass;
    }

    public void setIdentifierClass(Class<T> identifierClass) {
        this.identifierClass = identifierClass;
    }

    @Override
    public Object clone() {
        try {
            // The concrete class needs a no-argument constructor; any exception during creation or
            // copying makes clone return null.
            Object target = BeanUtils.newInstance(this.getClass());
            BeanUtils.copyProperties(this, target);
            return target;
        } catch (Exception e) {
            return null;
        }
    }
}
