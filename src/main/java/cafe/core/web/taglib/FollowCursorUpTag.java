/*
 * Writes a JavaScript snippet that declares a variable holding an image mapping definition,
 * followed by a constructor function for rectangles. The mapping text comes from
 * ImageContraposition, taken either from its default source or from a classpath resource named by
 * imageMappingFileName, and is inserted between the braces unchanged.
 */
package cafe.core.web.taglib;

import cafe.core.util.image.ImageContraposition;

import java.io.File;
import java.net.URL;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

public class FollowCursorUpTag extends TagSupport {
	private static final long serialVersionUID = -9049359610792039425L;
    private static final Log log = LogFactory.getLog(FollowCursorUpTag.class);
   /**
    * the name of the map file
    */
   public String imageMappingFileName;
   /**
    * the json variable name
    */
   public String variableName;

   public int doStartTag() throws JspException {
       int exCode = SKIP_BODY;

       try {
           String imageMappingDefinition = "";
           if (!StringUtils.hasText(this.imageMappingFileName)) {
        	   imageMappingDefinition = ImageContraposition.loadImageMappingDefinition();
           } else {
               // If the named resource is not on the classpath, getResource returns null and the
               // getFile call throws; this surfaces as a JspTagException.
               URL url = Thread.currentThread().getContextClassLoader().getResource(imageMappingFileName);
               File file  = new File(url.getFile());
        	   imageMappingDefinition = ImageContraposition.loadImageMappingDefinition(file);
           }

           //get outputStream
           JspWriter jspwriter = pageContext.getOut();
           
           // variableName is printed as given, so a null name produces a declaration of a variable
           // literally called null.
           jspwriter.print("var "+this.variableName+"= {\n");
           jspwriter.print(imageMappingDefinition);
           jspwriter.print("};\n");
           String functionName = ImageContraposition.getContrapositionJsFunctionName();
           // The generated function turns two corner points into a position and a size: (10, 20,
           // 50, 80) gives x 10, y 20, width 40 and height 60.
           jspwriter.print("function "+functionName+"(x1, y1, x2, y2) {\n");
           jspwriter.print("\tthis.x = x1;\n");
           jspwriter.print("\tthis.y = y1;\n");
           jspwriter.print("\tthis.width = (x2-x1);\n");
           jspwriter.print("\tthis.height = (y2-y1);\n");
           jspwriter.print("}\n");
       } catch (Exception exception) {
           log.debug("FollowCursorUp.doStartTag()-->" + exception, exception);

           throw new JspTagException(exception.getMessage());
       }

       return exCode;
   }
   
public String getImageMappingFileName() {
	return imageMappingFileName;
}
public void setImageMappingFileName(String imageMappingFileName) {
	this.imageMappingFileName = imageMappingFileName;
}
public String getVariableName() {
	return variableName;
}
public void setVariableName(String variableName) {
	this.variableName = variableName;
}
   
}
