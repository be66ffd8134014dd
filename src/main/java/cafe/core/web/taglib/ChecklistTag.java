package cafe.core.web.taglib;

import cafe.core.bean.Parameter;
import cafe.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <script type="text/javascript">
 * var rdbox = document.getElementsByName('aaa');
 * rdbox[1].checked = true;
 * </script>
 *
 */
public class ChecklistTag extends TagSupport {
	/**
	 * Each Parameter in result becomes one input of the given type. Its value comes from
	 * getValue().toString() and its label from getName().
	 */
	private static final long serialVersionUID = -1848987167950393716L;
    private static final Log log = LogFactory.getLog(ChecklistTag.class);
   /**
    * radio or checkbox logic
    */
    public String type;
   /**
    * same as input `s id attribute
    */
    public String id;
   /**
    * same as input `s name attribute
    */
    public String name;
   /**
    * same as input `s size attribute
    */
    public String size;
    /**
     * css class name
     */
   public String css;
   /**
    * same as input `s disabled attribute
    */
   public boolean disabled;
   /**
    * same as input `s readonly attribute
    */
   public boolean readonly;
   /**
    * same as input `s javascript attribute
    */
   public String javascript;
   /**
	* same as input `s style attribute
    */
   public String style;
   /**
    * same as input `s title attribute
    */
   public String title;
   /**
    * the result collection
    */
   public Collection<Parameter> result;
   /**
    * Values to be defaulted ( the checked item. Each option will be rendered checked if specified this element.)
    */
   public List<String> defaultValues;
   /**
    * Values to be checked ( the item is checked only when the option value equals this element).
    */
   public List<String> checkedValues;
   /**
    * Values to be excluded.
    */
   public List<String> exclusiveValues;
   /**
	* per row items
   */
   public int perRowItems = 0;
   
   public int doStartTag() throws JspException {
       int exCode = SKIP_BODY;

       try {
           // name is required. A null or empty name fails before anything is written.
           if (this.name == null||this.name.equals("")) {
               throw new JspTagException(
                   "invalid null or empty 'name'");
           }

           //get outputStream
           JspWriter jspwriter = pageContext.getOut();
           // In readonly mode the inputs sit inside a span whose handlers capture the mouse and
           // drop focus, so they show but cannot be changed. The span is closed after the last
           // item.
           if (this.readonly) {
               jspwriter.print(" <span onbeforeactivate=\"this.setCapture();return false;\" "
                       +"onmousemove=\"this.setCapture();\" "
                       +" onmouseout=\"this.releaseCapture();\" "
                       +" onfocus=\"this.blur();\" > ");

           }

           //render radio or checkbox information
           if (result != null&& !result.isEmpty()) {
        	   boolean isExistForSelectValue = false;
               StringBuffer buffer = new StringBuffer();
               Iterator<Parameter> iter = result.iterator();
               // count: rendered items, index: all visited items
               int count = 0;
               int index = 0;
               int totalSize = result.size();
               while (iter.hasNext()) {
                   index++;
                   Parameter param = iter.next();
                   // A Parameter whose getValue() is null throws here, and the tag reports it as
                   // JspTagException.
                   String value = param.getValue().toString();
                   // Excluded items are skipped before count is incremented, so they take no place
                   // in a row. index still counts them.
                   if (exclusiveValues != null && exclusiveValues.indexOf(value) >= 0) continue;
                   count++;
                   // Attribute values other than value and the label are written as given.
                   // javascript is inserted as raw attribute text, such as onclick="...".
                   buffer.append("<input type=\""+this.type+"\"");
                   if (this.css != null) {
                       buffer.append(" class=\""+this.css+"\"");
                   }
                   if (this.disabled) {
                       buffer.append(" disabled=\"disabled\"");
                   }
                   if (id != null) {
                       buffer.append(" id=\""+this.id+"\"");
                   }
                   if (this.name != null) {
                       buffer.append(" name=\"" + this.name + "\"");
                   }
                   if (this.javascript != null) {
                       buffer.append(" "+this.javascript);
                   }
                   if (this.size != null) {
                       buffer.append(" size=\"" + this.size + "\"");
                   }
                   if (this.style != null) {
                       buffer.append(" style=\"" + this.style+ "\"");
                   }
                   if (this.title != null) {
                       buffer.append(" title=\"" + this.title + "\"");
                   }
                   buffer.append(" value=\"" + escapeHtml(value) + "\"");
                   // Once any earlier item has matched checkedValues, defaultValues stops checking
                   // later items. Items before that first match can still be checked by default.
                   if (!isExistForSelectValue
                        && (defaultValues != null && defaultValues.indexOf(value) >= 0) ) {
                       buffer.append(" checked");
                   }
                   if (checkedValues != null && checkedValues.indexOf(value) >= 0) {
                	   isExistForSelectValue = true;
                       buffer.append(" checked");
                   }
             	   buffer.append(">");  
             	   buffer.append(escapeHtml(String.valueOf(param.getName())));
                   jspwriter.print(buffer.toString());                
                   // A break follows every perRowItems-th rendered item unless it was the last
                   // item visited. For example, perRowItems 3 with 7 items gives breaks after the
                   // 3rd and 6th.
                   if (count > 0 && index < totalSize && this.perRowItems > 0 
                	&& (count % this.perRowItems) == 0) {
                	   jspwriter.print("<br>");
                   }
                   // The buffer is reused, so it is cleared after each item is printed.
                   buffer.delete(0, buffer.length());
               }
           }

           if (readonly) {
               jspwriter.print(" </span> ");
           }
       } catch (Exception exception) {
           log.debug("DroplistTag.doStartTag()-->" + exception, exception);

           throw new JspTagException(exception.getMessage());
       }

       return exCode;
   }

   private static String escapeHtml(String s) {
       if (s == null) {
           return null;
       }
       StringBuilder sb = new StringBuilder(s.length());
       for (int i = 0; i < s.length(); i++) {
           char c = s.charAt(i);
           switch (c) {
               case '&': sb.append("&amp;"); break;
               case '<': sb.append("&lt;"); break;
               case '>': sb.append("&gt;"); break;
               case '"': sb.append("&quot;"); break;
               case '\'': sb.append("&#39;"); break;
               default: sb.append(c);
           }
       }
       return sb.toString();
   }

   public Collection<Parameter> getResult() {
       return result;
   }

   public void setResult(Collection<Parameter> result) {
       this.result = result;
   }

   public void setResult(List<Parameter> result) {
       this.result = result;
   }

   public void setDisabled(boolean disabled) {
       this.disabled = disabled;
   }

   public void setId(String id) {
       this.id = id;
   }

   public void setName(String name) {
       this.name = name;
   }

   public void setSize(String size) {
       this.size = size;
   }

   public void setStyle(String style) {
       this.style = style;
   }

   public void setTitle(String title) {
       this.title = title;
   }

    /**
     * Sets default values.
     * @param defaultValue one default value
     */
    public void setDefaultValues(String defaultValue) {
        setDefaultValues(new String[]{defaultValue});
    }

    /**
     * Sets default values.
     * @param defaultValues
     */
    public void setDefaultValues(String[] defaultValues) {
        this.defaultValues = new ArrayList<String>();
        if (defaultValues != null && defaultValues.length > 0) {
            for (int i = 0; i < defaultValues.length; i ++) {
                if (StringUtils.hasText(defaultValues[i])) {
                    this.defaultValues.add(defaultValues[i]);
                }
            }
        }
    }

    /**
     * Sets default values.
     * @param defaultValues default values which to be rendered checked
     */
    public void setDefaultValues(List<String> defaultValues) {
         this.defaultValues = defaultValues;
    }

    public void setCheckedValues(String checkedValue) {
        setCheckedValues(new String[]{checkedValue});
    }

    /**
     * Same rules as the default values: the non-blank entries replace the list, as the List form
     * does.
     */
    public void setCheckedValues(String[] checkedValues) {
        this.checkedValues = new ArrayList<String>();
        if (checkedValues != null && checkedValues.length > 0) {
            for (int i = 0; i < checkedValues.length; i ++) {
                if (StringUtils.hasText(checkedValues[i])) {
                    this.checkedValues.add(checkedValues[i]);
                }
            }
        }
    }

    /**
     * Sets checked values.
     * @param checkedValues checked values
     */
    public void setCheckedValues(List<String> checkedValues) {
         this.checkedValues = checkedValues;
    }

    public void setExclusiveValues(String exclusiveValue) {
        setExclusiveValues(new String[]{exclusiveValue});
    }

    /**
     * Same rules again: the non-blank entries replace the list, as the List form does.
     */
    public void setExclusiveValues(String[] exclusiveValues) {
        this.exclusiveValues = new ArrayList<String>();
        if (exclusiveValues != null && exclusiveValues.length > 0) {
            for (int i = 0; i < exclusiveValues.length; i ++) {
                if (StringUtils.hasText(exclusiveValues[i])) {
                    this.exclusiveValues.add(exclusiveValues[i]);
                }
            }
        }
    }

    /**
     * Sets exclusive values.
     * @param exclusiveValues exclusive values
     */
    public void setExclusiveValues(List<String> exclusiveValues) {
         this.exclusiveValues = exclusiveValues;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setPerRowItems(int perRowItems) {
        this.perRowItems = perRowItems;
    }

	public void setType(String type) {
		this.type = type;
	}
}
