/*
 * Rebuilds a Throwable from fastjson input. It reads an object's @type, message, cause and
 * stackTrace members, takes the class from the requested type or @type, and creates it
 * reflectively, falling back to java.lang.Exception. The cause is read by a recursive call, so
 * nested causes become chained throwables, while unknown members are parsed and set aside.
 */
package norratra;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

public class ObjectDeserializerImpl extends JavaBeanDeserializer {

    public ObjectDeserializerImpl(ParserConfig config, Class<?>clazz) {
        super(config, clazz);
    }


    /**
     * Tries public constructors in order of preference: (String, Throwable), then (String), then
     * no-arg; it returns null if none fits. A no-arg result drops both message and cause; for
     * IllegalStateException, the two-argument constructor is chosen.
     */
    private Throwable createThrowable(String message, Throwable cause, Class<?>exClass) throws Exception {
        Constructor<?>defaultConstructor = null;
        Constructor<?>messageConstructor = null;
        Constructor<?>causeConstructor = null;
        Constructor<?>[] constructors = exClass.getConstructors();
        for (Constructor<?>constructor : constructors) {
            if (constructor.getParameterTypes().length == 0) {
                defaultConstructor = constructor;
            } else if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0] == String.class) {
                messageConstructor = constructor;
            } else if (constructor.getParameterTypes().length == 2 && constructor.getParameterTypes()[0] == String.class && constructor.getParameterTypes()[1] == Throwable.class) {
                causeConstructor = constructor;
            }
        }
        if (causeConstructor != null) {
            return (Throwable) causeConstructor.newInstance(message, cause);
        } else {
            if (messageConstructor != null) {
                return (Throwable) messageConstructor.newInstance(message);
            } else {
                if (defaultConstructor != null) {
                    return (Throwable) defaultConstructor.newInstance();
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public <T>T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.getLexer();
        // 8: null token
        if (lexer.token() == 8) {
            lexer.nextToken();
            return null;
        }
        // Resolve status 2 means the parser already consumed the opening brace and @type while
        // redirecting here, so the flag is reset instead of checking for a brace.
        if (parser.getResolveStatus() == 2) {
            parser.setResolveStatus(0);
        } else {
            // 12: opening brace
            if (lexer.token() != 12) {
                throw new JSONException("syntax error");
            }
        }
        Class<?>exClass = null;
        // A requested type counts only when it is a Throwable class; otherwise @type or the
        // Exception fallback decides.
        if (type != null) {
            if (type instanceof Class) {
                Class<?>clazz = (Class<?>) type;
                if (Throwable.class.isAssignableFrom(clazz)) {
                    exClass = clazz;
                }
            }
        }
        Map<String, Object> otherValues = new HashMap<String, Object>();
        String message = null;
        Throwable cause = null;
        StackTraceElement[] stackTrace = null;
        for (; ; ) {
            // A null key means no name was read: a closing brace ends the object, and a stray
            // comma is skipped only if arbitrary commas are allowed.
            String key = lexer.scanSymbol(parser.getSymbolTable());
            if (key == null) {
                // 13: closing brace, 16: comma
                if (lexer.token() == 13) {
                    lexer.nextToken(16);
                    break;
                } else {
                    if (lexer.token() == 16) {
                        if (lexer.isEnabled(Feature.AllowArbitraryCommas)) {
                            continue;
                        }
                    }
                }
            }
            // 4: string literal
            lexer.nextTokenWithColon(4);
            // @type must be a string, and it overrides the requested type.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                if (lexer.token() == 4) {
                    String exClassName = lexer.stringVal();
                    lexer.nextToken(16);
                    exClass = TypeUtils.loadClass(exClassName);
                    // Only Throwable subclasses may be instantiated; anything else falls back to Exception
                    if (exClass != null && !Throwable.class.isAssignableFrom(exClass)) {
                        exClass = null;
                    }
                } else {
                    throw new JSONException("syntax error");
                }
            } else {
                if ("message".equals(key)) {
                    if (lexer.token() == 8) {
                        message = null;
                    } else {
                        if (lexer.token() == 4) {
                            message = lexer.stringVal();
                        } else {
                            throw new JSONException("syntax error");
                        }
                    }
                    lexer.nextToken();
                } else {
                    if ("cause".equals(key)) {
                        // Passing a null type makes the nested object an Exception unless it
                        // carries its own @type.
                        cause = (Throwable) deserialze(parser, null, "cause");
                    } else {
                        if ("stackTrace".equals(key)) {
                            stackTrace = parser.parseObject(StackTraceElement[].class);
                        } else {
                            // Other members are parsed to move the lexer past them and kept in
                            // otherValues.
                            otherValues.put(key, parser.parse());
                        }
                    }
                }
            }
            // After each member, a closing brace ends the loop; otherwise the next key is scanned.
            if (lexer.token() == 13) {
                lexer.nextToken(16);
                break;
            }
        }
        Throwable ex;
        // With no usable class, or when no constructor fits, a plain Exception keeps message and
        // cause; a reflective failure becomes a JSONException.
        if (exClass == null) {
            ex = new Exception(message, cause);
        } else {
            try {
                ex = createThrowable(message, cause, exClass);
                if (ex == null) {
                    ex = new Exception(message, cause);
                }
            } catch (Exception e) {
                throw new JSONException("create instance error", e);
            }
        }
        // The parsed stack trace replaces the one captured at construction.
        if (stackTrace != null) {
            ex.setStackTrace(stackTrace);
        }
        return (T) ex;
    }

    /**
     * Lets the parser fast-match an object start before calling deserialze.
     */
    @Override
    public int getFastMatchToken() {
        return 12;
    }
}
