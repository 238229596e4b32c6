/*
 * Turns an XML string into nested maps, either generically or guided by the public fields of a
 * TeaModel class. With no class, parseXml hands the root element to parseElement, which builds
 * maps from child names to text, maps or lists. With a class, it finds the public field whose
 * NameInMap value or name matches the root element and passes the root to parseModel. parseModel
 * walks that field's type and uses convertValue to turn leaf text into booleans, ints or longs.
 */
package norratra;

import com.aliyun.tea.NameInMap;
import com.aliyun.tea.TeaModel;
import com.aliyun.tea.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XmlMapParser {
    public static Map<String, Object> parseXml(String string, Class clazz) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, DocumentException {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // A null or empty input gives an empty map without any parsing.
        if (StringUtils.isEmpty(string)) return hashMap;
        Element root = DocumentHelper.parseText(string).getRootElement();
        if (clazz == null) {
            XmlMapParser.parseElement(root, hashMap);
            return hashMap;
        }
        Field matched = null;
        // getFields sees only public fields, including inherited ones; the first field whose map
        // name equals the root element's name wins.
        for (Field field : clazz.getFields()) {
            field.setAccessible(true);
            NameInMap annotation = field.getAnnotation(NameInMap.class);
            String name = annotation == null ? field.getName() : annotation.value();
            if (name.equals(root.getName())) {
                matched = field;
                break;
            }
        }
        // No matching field yields an empty map rather than an error; a String field receives the
        // root's untrimmed text.
        if (matched == null) return hashMap;
        if (String.class == matched.getType()) {
            hashMap.put(root.getName(), root.getText());
            return hashMap;
        }
        hashMap.put(root.getName(), XmlMapParser.parseModel(root, matched.getType()));
        return hashMap;
    }

    private static Object parseElement(Element element, Map<String, Object> map) {
        List<Element> children = element.elements();
        // A leaf stores its trimmed text, or null when that text is empty. When map is null, as
        // for repeated children, the value is only returned.
        if (children.size() == 0) {
            String text = StringUtils.isEmpty(element.getTextTrim()) ? null : element.getTextTrim();
            if (map != null) {
                map.put(element.getName(), text);
            }
            return text;
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        if (map != null) {
            map.put(element.getName(), hashMap);
        }
        for (Element child : children) {
            // A repeated child name turns the entry into a list: the earlier value moves into a
            // new list together with the new one, and later repeats are appended. For
            // <a><b>1</b><b>2</b><b>3</b></a>, the map for a ends as {b=[1, 2, 3]}.
            if (hashMap.containsKey(child.getName())) {
                Object existing = hashMap.get(child.getName());
                Class<?> existingClass = existing == null ? Object.class : existing.getClass();
                if (List.class.isAssignableFrom(existingClass)) {
                    ((List)hashMap.get(child.getName())).add(XmlMapParser.parseElement(child, null));
                    continue;
                }
                if (Map.class.isAssignableFrom(existingClass)) {
                    List list = new ArrayList();
                    list.add((Map)hashMap.remove(child.getName()));
                    list.add(XmlMapParser.parseElement(child, null));
                    hashMap.put(child.getName(), list);
                    continue;
                }
                List list = new ArrayList();
                list.add(hashMap.remove(child.getName()));
                list.add(XmlMapParser.parseElement(child, null));
                hashMap.put(child.getName(), list);
                continue;
            }
            XmlMapParser.parseElement(child, hashMap);
        }
        return hashMap;
    }

    private static Object convertValue(Class clazz, String string) {
        // Primitive and boxed forms both match, and any other class gets the string back
        // unchanged. parseBoolean yields false for anything but "true" in any letter case, while
        // parseInt and parseLong throw NumberFormatException on non-numeric text.
        if (Boolean.TYPE != clazz && Boolean.class != clazz) {
            if (Integer.TYPE != clazz && Integer.class != clazz) {
                if (Long.TYPE == clazz || Long.class == clazz) {
                    return Long.parseLong(string);
                }
            } else {
                return Integer.parseInt(string);
            }
        } else {
            return Boolean.parseBoolean(string);
        }
        return string;
    }

    private static Map<String, Object> parseModel(Element element, Class clazz) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        for (Field field : clazz.getFields()) {
            NameInMap annotation = field.getAnnotation(NameInMap.class);
            String name = annotation == null ? field.getName() : annotation.value();
            // A List field collects every child element carrying the field's map name. Each child
            // is parsed against the list's element type and turned into a fresh instance of that
            // type by TeaModel.toModel, so an absent child gives an empty list.
            if (List.class.isAssignableFrom(field.getType())) {
                List children = element.elements(name);
                Type type = ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0];
                Class itemClass = null;
                if (type instanceof Class) {
                    itemClass = (Class)type;
                }
                List items = new ArrayList();
                for (int i = 0; i < children.size(); i++) {
                    items.add(TeaModel.toModel(XmlMapParser.parseModel((Element)children.get(i), itemClass), (TeaModel)itemClass.newInstance()));
                }
                hashMap.put(name, items);
            } else if (TeaModel.class.isAssignableFrom(field.getType())) {
                Element child = element.element(name);
                if (child != null) {
                    hashMap.put(name, XmlMapParser.parseModel(child, field.getType()));
                }
            } else {
                Element child = element.element(name);
                if (child != null) {
                    hashMap.put(name, XmlMapParser.convertValue(field.getType(), child.getText()));
                }
            }
        }
        return hashMap;
    }
}
