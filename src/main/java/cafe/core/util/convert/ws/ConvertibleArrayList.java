/*
 * A list that writes its non-null elements as one string joined by the list DELIMITER, and
 * rebuilds itself from such a string. Elements that implement Convertible write their own message
 * string, and others use StringUtils.toString. Parsing converts each piece to the element class,
 * or keeps it as a String when none is set.
 */
package cafe.core.util.convert.ws;

import cafe.core.util.BeanUtils;
import cafe.core.util.StringUtils;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.Convertible;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ConvertibleArrayList<E> extends ArrayList<E> implements ConvertibleList {
	private Class elementClass;
	public ConvertibleArrayList(Class elementClass){
		this.elementClass = elementClass;
	}
	public ConvertibleArrayList(Class elementClass, Collection<? extends E> c) {
		super(c);
		if(!isEmpty() && get(0) != null){
			// When the first element is not null, its class overrides the class passed in.
			this.elementClass = get(0).getClass();
		}else{
			this.elementClass = elementClass;
		}
	}

	public ConvertibleArrayList(Class elementClass, int initialCapacity){
		super(initialCapacity);
		this.elementClass = elementClass;
	}
	@Override
	public String toMessageString() throws ConvertException {
		try{
			// An empty list gives an empty string.
			if(isEmpty())
				return "";
			Iterator<?> iter = iterator();
			Object item = null;
			StringBuffer sb = new StringBuffer("");
			boolean isFirst = true;

			while(iter.hasNext()){
				item = iter.next();
				// Null elements are skipped, with no empty slot: [a, null, b] is written as "a,b".
				if(item != null){
					String strValue = "";

					if(item instanceof Convertible){
						strValue = ((Convertible)item).toMessageString();
					}else{
						strValue = StringUtils.toString(item);
					}

					if(!isFirst){
						sb.append(DELIMITER);
					}
					sb.append(strValue);

					isFirst = false;
				}
			}
			return sb.toString();
		}catch(Exception e){
			// Any failure, including one from an element's own toMessageString, is wrapped in
			// ConvertException.
			throw new ConvertException(e);
		}
	}

	@Override
	public void toObject(String inputString) throws ConvertException {
		try{
			// Clearing first means the list holds only the parsed values, and blank input leaves
			// it empty.
			clear();
			if(StringUtils.hasText(inputString)){

				String[] values = StringUtils.toArray(inputString, DELIMITER);
				if(values != null && values.length > 0){
					Class fieldType = elementClass!=null?elementClass:String.class;

					for(int i = 0; i<values.length; i++){
						add((E)BeanUtils.toObject(fieldType, values[i]));
					}
				}
			}

		}catch(Exception e){
			throw new ConvertException(e);
		}
	}

	@Override
	public void setElementClass(Class elementClass) {
		this.elementClass = elementClass;
	}
}
