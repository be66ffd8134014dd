/*
 * Domain object holding a Long sequence number under a composite id of type and attribute value.
 * The DTO constructor fills fields through the base class transformer, and the two-argument
 * constructor sets the id and the number directly.
 */
package cafe.core.dmo;

import cafe.core.bean.dto.DataTransferObject;

public class SequenceNumberControl extends DomainModelObject<SequenceNumberControlId, DataTransferObject> {

	private static final long serialVersionUID = -5665017134195427712L;
	
	private Long seqNo;

	public SequenceNumberControl(DataTransferObject dto) throws Throwable {
		super(dto);
	}
	
	public SequenceNumberControl() {
		super();
	}
	
	public SequenceNumberControl(SequenceNumberControlId id, Long sequenceNumber) {
		super();
		this.id = id;
		this.seqNo = sequenceNumber;
	}
	
	public Long getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(Long sequenceNumber) {
		this.seqNo = sequenceNumber;
	}

	
}
