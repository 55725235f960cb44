/*
 * Null-tolerant DOM helpers: lookups return null for missing nodes, and numeric readers fall back
 * to a default, so parsers can chain calls without null checks. The numeric parsers read only a
 * leading numeric prefix and ignore any text after it.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtils {

	/**
	 * Attribute and text nodes return their own value. Elements return only their first child's
	 * value, which is why callers normalize first.
	 */
	public static String getNodeText(Node node) {
		if (node != null) {
			
			if (node.getNodeValue() != null)
				return node.getNodeValue();
			else {
				NodeList children = node.getChildNodes();
				if (children.getLength() > 0)
					return children.item(0).getNodeValue();
			}
		}
		
		return null;
	}
	
	public static String getAttributeText(Node node, String attributeName) {
		Node attrNode =
			node != null && attributeName != null
			? node.getAttributes() == null
			  ? null 
			  : node.getAttributes().getNamedItem(attributeName)
			: null;
		
		return attrNode == null ? null : getNodeText(attrNode);
	}
	
	/**
	 * Searches direct children only and returns the first match. childName must be non-null.
	 */
	public static Node findChildNode(Node node, String childName) {
		if (node != null) {
			NodeList children = node.getChildNodes();
			for (int i = 0, length = children.getLength(); i < length; ++i) {
				Node child = children.item(i);
				if (childName.equals(child.getNodeName()))
					return child;
			}
		}
		
		return null;
	}
	
	public static Integer parseIntOrDefault(String value, Integer defaultValue) {
		
		try {
			if (value != null) {
				char s;
				// Skips one leading '+', then scans digits, allowing '-' only as the first scanned
				// character. "+12abc" gives 12 and "abc" keeps the default. A lone "-" throws
				// inside parseInt, which is logged, and the default is returned.
				int offset, i = offset = value.length() > 0 && value.charAt(0) == '+' ? 1 : 0;
				while (i < value.length()
						 && (Character.isDigit(s = value.charAt(i))
							 || '-' == s && (i == offset)))
					++i;
				
				if (i != offset)
					defaultValue = Integer.parseInt(value.substring(offset, i)); // parse only when a numeric prefix was scanned
			}
		} catch (Exception e) {
			TinyLog.logThrowable("parseInt failed", e);
		}
		
		return defaultValue;
	}
	
	public static Float parseFloatOrDefault(String value, Float defaultValue) {
		
		try {
			if (value != null) {
				char s;
				// Same scan as the integer version, plus a single '.': "21.5°C" gives 21.5 and
				// "1.2.3" stops at "1.2". A lone "." throws and keeps the default.
				int offset, i = offset = value.length() > 0 && value.charAt(0) == '+' ? 1 : 0;
				boolean dotFound = false;
				while (i < value.length()) {
					s = value.charAt(i);
					
					if ('.' == s) {
						if (!dotFound) {
							++i;
							dotFound = true;
						} else break;
					} else if (Character.isDigit(s)) {
						++i;
					} else if ('-' == s && i == offset) {
						++i;
					} else break;
				}
				
				if (i != offset)
					defaultValue = Float.parseFloat(value.substring(offset, i)); // parse only when a numeric prefix was scanned
			}
		} catch (Exception e) {
			TinyLog.logThrowable("parseFloat failed", e);
		}
		
		return defaultValue;
	}
	
	public static int getNodeInt(Node node) {
		int n = 0;
		
		try {
			// Missing or non-numeric text gives 0.
			n = parseIntOrDefault(getNodeText(node), 0);
		} catch (Exception e) {
			TinyLog.logThrowable("node to int failed", e);
		}
		
		return n;
	}
	
	public static float getNodeFloat(Node node, float defValue) {
		try {
			defValue = parseFloatOrDefault(getNodeText(node), defValue);
		} catch (Exception e) {
			TinyLog.logThrowable("node to float failed", e);
		}
		
		return defValue;
	}
}
