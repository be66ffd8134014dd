package cafe.core.bean.dto;

/**
 * Base of the form DTOs whose page lists rows of one DTO type.
 * @param <T> Type of the listed rows
 */
public abstract class AbstractSimpleListFormDTO<T> extends AbstractFormDTO {

	private static final long serialVersionUID = 6385627319541837761L;

	public AbstractSimpleListFormDTO() {
		super();
	}
}
