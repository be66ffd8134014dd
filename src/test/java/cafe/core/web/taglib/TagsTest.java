/*
 * Renders the cafe.core JSP tags against Spring mock page contexts and compares their output with
 * exact strings, then checks the tag library descriptor against the tag classes' setters. run
 * drives each tag through doStartTag and returns what it wrote to the mock response. menuUser
 * builds one tree of rights that both menu tags draw, so their expected outputs show the same
 * order and the same omissions.
 */
package cafe.core.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cafe.core.bean.Parameter;
import cafe.core.bean.identity.AccessControl;
import cafe.core.bean.identity.AccessControlPolicy;
import cafe.core.bean.identity.LogonUser;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TagsTest {

	/**
	 * Gives each test a fresh directory, removed after it.
	 */
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	private static String run(TagSupport tag) throws Exception {
		MockPageContext pc = new MockPageContext();
		((MockHttpServletResponse) pc.getResponse()).setCharacterEncoding("UTF-8");
		tag.setPageContext(pc);
		// doEndTag is never called, so only what a tag writes in doStartTag is compared.
		tag.doStartTag();
		return ((MockHttpServletResponse) pc.getResponse()).getContentAsString();
	}

	/** The rights arrive in key order child, grandchild, sibling, parent, root. */
	private static LogonUser menuUser() {
		// The keys form R > P > {M1 > M2, M3, M4}; M4 differs from M3 only in its third argument,
		// and neither menu test expects Hidden in the output.
		AccessControlPolicy acp = new AccessControlPolicy();
		acp.add(new AccessControl("M1", "M", "E", "Orders", 2, null, "P"));
		acp.add(new AccessControl("M2", "M", "E", "New order", 1, "/order.do", "M1"));
		acp.add(new AccessControl("M3", "M", "E", "Stock", 1, "/stock.do", "P"));
		acp.add(new AccessControl("M4", "M", "R", "Hidden", 1, "/hidden.do", "P"));
		acp.add(new AccessControl("P", "S", "E", "Sales", 1, null, "R"));
		acp.add(new AccessControl("R", "S", "E", "Shop", 1, null, null));
		// The user cell shows the second and third arguments joined with nothing between, as
		// u1Amy.
		LogonUser user = new LogonUser("realm", "u1", "Amy");
		user.setAccessControlPolicy(acp);
		return user;
	}

	/** The nav list draws the user's menu; without a logon user it shows the no-rights alert in a script element. */
	@Test
	public void navListDrawsMenuFromRightsInAnyOrder() throws Exception {
		BootstrapNavListTag tag = new BootstrapNavListTag();
		tag.setUserFieldName("User");
		tag.setUnitFieldName("Unit");
		tag.setLogonUser(menuUser());
		String html = run(tag);
		// Closes the list after the last item, just before the closing ul tag.
		String divider = "<li class=\"nav-divider\" style=\"height:1px;margin:1px 0;\"></li>\n";
		// Stock comes before Orders in the expected output even though M1 was added before M3;
		// Shop becomes the legend while Sales and Orders both become headers in one flat list.
		assertTrue(html, html.contains("<legend class=\"tableSectionTitle\">Shop</legend>\n<ul class=\"nav nav-list\">\n"
				+ "<li class=\"nav-header\" style=\"padding: 4px 12px;\">Sales</li>\n"
				+ "<li style=\"padding:0px 0px;\"><a href=\"/stock.do\" target=\"base_frame\">Stock</a></li>\n"
				+ "<li class=\"nav-header\" style=\"padding: 4px 12px;\">Orders</li>\n"
				+ "<li style=\"padding:0px 0px;\"><a href=\"/order.do\" target=\"base_frame\">New order</a></li>\n"
				+ divider + "</ul>"));
		assertTrue(html, html.contains(">u1Amy</td>"));
		// The same tag instance, with the user cleared, takes the no-user branch; only the tail
		// after the closing table tag is checked.
		tag.setLogonUser(null);
		html = run(tag);
		assertTrue(html, html.endsWith("</table>\n<script type=\"text/javascript\">alert(\"\u60a8\u6c92\u6709\u6b0a\u9650\u5b58\u53d6\u529f\u80fd\u9078\u55ae!\");</script>"));
	}

	@Test
	public void menuTreeWritesFolderScript() throws Exception {
		MenuTreeTag tag = new MenuTreeTag();
		tag.setSystemName("Shop");
		tag.setUserFieldName("User");
		// Both names become the labels of the two header lines; the unit value is empty because
		// menuUser sets no unit.
		tag.setUnitFieldName("Unit");
		tag.setLogonUser(menuUser());
		// Folder variables are named fld plus the right's key (fldR, fldP, fldM1), and each is
		// inserted under its parent's variable, so parents must come out before children even
		// though the rights were added child first.
		assertEquals("foldersTree = gFld(\"Shop\", null)\n"
				+ "insDoc(foldersTree, gLnk(2, \"User： u1Amy\", null))\n"
				+ "insDoc(foldersTree, gLnk(2, \"Unit： \", null))\n"
				+ "fldR=gFld(\"Shop\", null)\ninsFld(foldersTree, fldR)\n"
				+ "fldP=gFld(\"Sales\", null)\ninsFld(fldR, fldP)\n"
				+ "insDoc(fldP, gLnk(2, \"Stock\", \"/stock.do\"))\n"
				+ "fldM1=gFld(\"Orders\", null)\ninsFld(fldP, fldM1)\n"
				+ "insDoc(fldM1, gLnk(2, \"New order\", \"/order.do\"))\n"
				+ "initializeDocument();\nif (typeof window['fldR'] != 'undefined') {\nfldR.setState(0);\n}", run(tag));
	}

	/**
	 * Sets every attribute on the given tag each time, so a reused tag shows whether values from
	 * an earlier call linger; two items per row puts a br after every second item written.
	 */
	private static String checklist(ChecklistTag tag, List<Parameter> items, String defaultValue, String checkedValue,
			String exclusiveValue) throws Exception {
		tag.setType("checkbox");
		tag.setName("k");
		tag.setResult(items);
		tag.setDefaultValues(new String[] { defaultValue });
		tag.setExclusiveValues(exclusiveValue);
		tag.setCheckedValues(new String[] { checkedValue });
		tag.setPerRowItems(2);
		return run(tag);
	}

	/** The checklist skips excluded values, checks and breaks rows; a reused handler shows only the values of its latest use. */
	@Test
	public void checklistRendersInputs() throws Exception {
		List<Parameter> items = new ArrayList<Parameter>();
		for (String v : new String[] { "a", "b", "c", "d" }) {
			items.add(new Parameter<String>("N" + v, v));
		}
		ChecklistTag tag = new ChecklistTag();
		// Trace: b is excluded, a is checked as the default and c as a checked value, so a and c
		// fill the first row and d starts the second. The next call excludes c and checks b and d,
		// and a comes out unchecked.
		assertEquals("<input type=\"checkbox\" name=\"k\" value=\"a\" checked>Na"
				+ "<input type=\"checkbox\" name=\"k\" value=\"c\" checked>Nc<br>"
				+ "<input type=\"checkbox\" name=\"k\" value=\"d\">Nd", checklist(tag, items, "a", "c", "b"));
		assertEquals("<input type=\"checkbox\" name=\"k\" value=\"a\">Na"
				+ "<input type=\"checkbox\" name=\"k\" value=\"b\" checked>Nb<br>"
				+ "<input type=\"checkbox\" name=\"k\" value=\"d\" checked>Nd", checklist(tag, items, "b", "d", "c"));
	}

	/** Without a file name the tag reads the file named by the setting. */
	@Test
	public void followCursorUpWritesImageMap() throws Exception {
		// No mapping file name is set; each contraposition takes corners and stores width x2-x1
		// and height y2-y1, so room101 (10,20,50,80) is 40 wide and 60 high.
		FollowCursorUpTag tag = new FollowCursorUpTag();
		tag.setVariableName("map");
		assertEquals("var map= {\n'floor1' : {\n\t'room101' :new contraposition(10,20,50,80)\n"
				+ "\t,'room102' :new contraposition(60,20,100,80)\n},\n'floor2' : {\n"
				+ "\t'hall' :new contraposition(0,0,200,40)\n}\n};\n"
				+ "function contraposition(x1, y1, x2, y2) {\n\tthis.x = x1;\n\tthis.y = y1;\n"
				+ "\tthis.width = (x2-x1);\n\tthis.height = (y2-y1);\n}\n", run(tag));
	}

	/** Two mapping files with the same last-modified time, named one after the other, each give their own content. */
	@Test
	public void followCursorUpReadsEachNamedFile() throws Exception {
		File dir = temporaryFolder.getRoot();
		for (String name : new String[] { "one", "two" }) {
			File file = new File(dir, name + ".definition");
			// A line ending in a colon names a group and key=x1,y1,x2,y2 adds a rectangle to it,
			// as the expected output shows.
			Files.write(file.toPath(), (name + ":\nspot=1,2,3,4\n").getBytes("UTF-8"));
			// setLastModified returns false where the time cannot be set; with equal times only
			// the file name tells the two loads apart.
			assertTrue(file.setLastModified(1500000000000L));
		}
		ClassLoader original = Thread.currentThread().getContextClassLoader();
		// A context class loader over the temporary folder lets the tag find each file by its bare
		// name.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }));
		try {
			for (String name : new String[] { "one", "two" }) {
				FollowCursorUpTag tag = new FollowCursorUpTag();
				tag.setVariableName("map");
				tag.setImageMappingFileName(name + ".definition");
				assertTrue(run(tag).startsWith("var map= {\n'" + name + "' : {\n\t'spot' :new contraposition(1,2,3,4)\n}\n};"));
			}
		} finally {
			// Restored in finally so later tests do not load resources from the removed folder.
			Thread.currentThread().setContextClassLoader(original);
		}
	}

	/** The TLD names each tag's class and, as attributes, exactly the properties it can set. */
	@Test
	public void tldMatchesTagSetters() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/META-INF/cafe-core.tld"));
		NodeList tags = doc.getElementsByTagName("tag");
		// The descriptor must declare exactly four tags.
		assertEquals(4, tags.getLength());
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			Class<?> c = Class.forName(tag.getElementsByTagName("tag-class").item(0).getTextContent());
			Set<String> setters = new TreeSet<String>();
			// Stopping at TagSupport leaves out the properties it declares, such as pageContext
			// and parent, so only the tag's own setters are counted.
			for (PropertyDescriptor pd : Introspector.getBeanInfo(c, TagSupport.class).getPropertyDescriptors()) {
				if (pd.getWriteMethod() != null) setters.add(pd.getName());
			}
			// id is declared by TagSupport and so hidden by the stop class, but ChecklistTag's
			// descriptor lists it, so it is added by hand.
			if (c == ChecklistTag.class) setters.add("id");
			Set<String> attributes = new TreeSet<String>();
			NodeList names = tag.getElementsByTagName("attribute");
			for (int j = 0; j < names.getLength(); j++) {
				attributes.add(((Element) names.item(j)).getElementsByTagName("name").item(0).getTextContent());
			}
			// Sorted sets make the descriptor's attribute order irrelevant, but any extra or
			// missing attribute fails, with the class name as the message.
			assertEquals(c.getName(), setters, attributes);
		}
	}
}
