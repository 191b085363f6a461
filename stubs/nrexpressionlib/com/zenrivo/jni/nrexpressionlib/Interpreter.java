// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib;

import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.CallableValue;
import com.zenrivo.jni.nrexpressionlib.value.Element;
import com.zenrivo.jni.nrexpressionlib.value.ListValue;
import com.zenrivo.jni.nrexpressionlib.value.LookupDescription;
import com.zenrivo.jni.nrexpressionlib.value.NullValue;
import com.zenrivo.jni.nrexpressionlib.value.NumberValue;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses an expression (grammar in stubs/nrexpressionlib/README.md) into a tree of nodes and
 * evaluates it against a RuntimeDelegate. Holds no shared state, so evaluations may nest.
 */
public final class Interpreter {

    private interface Node {
        Value eval(RuntimeDelegate d) throws Exception;
    }

    private Interpreter() {
    }

    /**
     * Evaluates source for the element with the given uuid (pushed with setUuid for the whole
     * evaluation). Returns null when the source does not parse or its evaluation fails.
     */
    public static Value evaluateExpression(String source, RuntimeDelegate delegate, String context) {
        if (source == null || delegate == null) return null;
        Node node;
        try {
            node = new Parser(source).parseAll();
        } catch (Exception | StackOverflowError e) {
            return null;
        }
        delegate.setUuid(context);
        try {
            return node.eval(delegate);
        } catch (Exception | StackOverflowError e) {
            return null;
        } finally {
            delegate.resetUuid();
        }
    }

    private static Value orNull(Value v) {
        return v != null ? v : new NullValue();
    }

    /** Token kinds: n number, s string, i identifier, r field reference, o operator, e end. */
    private static final class Token {
        final char kind;
        final String text;

        Token(char kind, String text) {
            this.kind = kind;
            this.text = text;
        }
    }

    private static final class Parser {
        private final ArrayList<Token> tokens = new ArrayList<>();
        private int pos;

        Parser(String s) throws EvaluationError {
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                int start = i;
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (Character.isDigit(c) || (c == '.' && isDigitAt(s, i + 1))) {
                    while (isDigitAt(s, i)) i++;
                    if (i < s.length() && s.charAt(i) == '.' && isDigitAt(s, i + 1)) {
                        i++;
                        while (isDigitAt(s, i)) i++;
                    }
                    tokens.add(new Token('n', s.substring(start, i)));
                } else if (c == '\'' || c == '"') {
                    // a backslash escapes the quote or a backslash; any other backslash stays as is
                    StringBuilder b = new StringBuilder();
                    i++;
                    while (true) {
                        if (i >= s.length()) throw new EvaluationError("unterminated string");
                        char ch = s.charAt(i++);
                        if (ch == c) break;
                        if (ch == '\\' && i < s.length() && (s.charAt(i) == c || s.charAt(i) == '\\')) {
                            ch = s.charAt(i++);
                        }
                        b.append(ch);
                    }
                    tokens.add(new Token('s', b.toString()));
                } else if (Character.isLetter(c) || c == '_') {
                    while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) i++;
                    tokens.add(new Token('i', s.substring(start, i)));
                } else if (c == '{') {
                    int end = s.indexOf('}', i);
                    if (end < 0) throw new EvaluationError("unterminated field reference");
                    tokens.add(new Token('r', s.substring(i + 1, end)));
                    i = end + 1;
                } else {
                    String two = s.length() >= i + 2 ? s.substring(i, i + 2) : "";
                    if (two.equals("==") || two.equals("!=") || two.equals("<=") || two.equals(">=")
                            || two.equals("&&") || two.equals("||")) {
                        tokens.add(new Token('o', two));
                        i += 2;
                    } else if ("+-*/%()[],.<>!".indexOf(c) >= 0) {
                        tokens.add(new Token('o', String.valueOf(c)));
                        i++;
                    } else if (c == '\u00d7' || c == '\u00f7') {
                        // the number keyboard's multiplication and division signs
                        tokens.add(new Token('o', c == '\u00d7' ? "*" : "/"));
                        i++;
                    } else {
                        throw new EvaluationError("unexpected character " + c);
                    }
                }
            }
            tokens.add(new Token('e', ""));
        }

        private static boolean isDigitAt(String s, int i) {
            return i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9';
        }

        Node parseAll() throws EvaluationError {
            Node n = or();
            if (tokens.get(pos).kind != 'e') throw new EvaluationError("unexpected " + tokens.get(pos).text);
            return n;
        }

        private boolean accept(String op) {
            Token t = tokens.get(pos);
            if (t.kind == 'o' && t.text.equals(op)) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(String op) throws EvaluationError {
            if (!accept(op)) throw new EvaluationError("expected " + op);
        }

        private Node or() throws EvaluationError {
            Node l = and();
            while (accept("||")) {
                Node a = l, b = and();
                l = d -> new BoolValue(a.eval(d).boolValue() || b.eval(d).boolValue());
            }
            return l;
        }

        private Node and() throws EvaluationError {
            Node l = equality();
            while (accept("&&")) {
                Node a = l, b = equality();
                l = d -> new BoolValue(a.eval(d).boolValue() && b.eval(d).boolValue());
            }
            return l;
        }

        private Node equality() throws EvaluationError {
            Node l = relational();
            while (true) {
                Node a = l;
                if (accept("==")) {
                    Node b = relational();
                    l = d -> new BoolValue(a.eval(d).isEqualTo(b.eval(d)));
                } else if (accept("!=")) {
                    Node b = relational();
                    l = d -> new BoolValue(!a.eval(d).isEqualTo(b.eval(d)));
                } else {
                    return l;
                }
            }
        }

        private Node relational() throws EvaluationError {
            Node l = additive();
            while (true) {
                String op = tokens.get(pos).text;
                if (tokens.get(pos).kind != 'o' || !(op.equals("<") || op.equals("<=") || op.equals(">") || op.equals(">="))) {
                    return l;
                }
                pos++;
                Node a = l, b = additive();
                l = d -> {
                    Value.ComparisonResult c = a.eval(d).compare(b.eval(d));
                    switch (op) {
                        case "<":
                            return new BoolValue(c == Value.ComparisonResult.OrderedAscending);
                        case "<=":
                            return new BoolValue(c != Value.ComparisonResult.OrderedDescending);
                        case ">":
                            return new BoolValue(c == Value.ComparisonResult.OrderedDescending);
                        default:
                            return new BoolValue(c != Value.ComparisonResult.OrderedAscending);
                    }
                };
            }
        }

        private Node additive() throws EvaluationError {
            Node l = multiplicative();
            while (true) {
                Node a = l;
                if (accept("+")) {
                    Node b = multiplicative();
                    l = d -> a.eval(d).add(b.eval(d));
                } else if (accept("-")) {
                    Node b = multiplicative();
                    l = d -> a.eval(d).subtract(b.eval(d));
                } else {
                    return l;
                }
            }
        }

        private Node multiplicative() throws EvaluationError {
            Node l = unary();
            while (true) {
                Node a = l;
                if (accept("*")) {
                    Node b = unary();
                    l = d -> a.eval(d).multiplyWith(b.eval(d));
                } else if (accept("/")) {
                    Node b = unary();
                    l = d -> a.eval(d).divideBy(b.eval(d));
                } else if (accept("%")) {
                    Node b = unary();
                    l = d -> a.eval(d).modulo(b.eval(d));
                } else {
                    return l;
                }
            }
        }

        private Node unary() throws EvaluationError {
            if (accept("-")) {
                Node a = unary();
                return d -> new NumberValue(-a.eval(d).numberValue());
            }
            if (accept("!")) {
                Node a = unary();
                return d -> orNull(a.eval(d).logicalNot());
            }
            return postfix();
        }

        private Node postfix() throws EvaluationError {
            Node l = primary();
            while (true) {
                Node a = l;
                if (accept(".")) {
                    Token t = tokens.get(pos++);
                    if (t.kind != 'i') throw new EvaluationError("expected a member name");
                    l = d -> orNull(a.eval(d).performAccess(t.text));
                } else if (accept("(")) {
                    ArrayList<Node> args = arguments(")");
                    l = d -> call(d, a.eval(d), args);
                } else {
                    return l;
                }
            }
        }

        private static Value call(RuntimeDelegate d, Value f, ArrayList<Node> args) throws Exception {
            if (!(f instanceof CallableValue)) throw new EvaluationError("not a function");
            nrx_Callable callable = ((CallableValue) f).getCallable();
            ArrayList<String> names = callable.getParameterNames();
            if (names == null ? !args.isEmpty() : names.size() != args.size()) {
                throw new EvaluationError("wrong number of arguments");
            }
            HashMap<String, Value> bound = new HashMap<>();
            for (int i = 0; i < args.size(); i++) {
                bound.put(names.get(i), args.get(i).eval(d));
            }
            return orNull(callable.body(new Runtime(d, bound)));
        }

        /** Comma-separated expressions up to the closing token (already past the opening one). */
        private ArrayList<Node> arguments(String close) throws EvaluationError {
            ArrayList<Node> args = new ArrayList<>();
            if (accept(close)) return args;
            do {
                args.add(or());
            } while (accept(","));
            expect(close);
            return args;
        }

        private Node primary() throws EvaluationError {
            Token t = tokens.get(pos++);
            switch (t.kind) {
                case 'n': {
                    Value v = new NumberValue(Double.parseDouble(t.text));
                    return d -> v;
                }
                case 's': {
                    Value v = new StringValue(t.text);
                    return d -> v;
                }
                case 'i':
                    if (t.text.equals("true") || t.text.equals("false")) {
                        Value v = new BoolValue(t.text.equals("true"));
                        return d -> v;
                    }
                    return d -> orNull(d.resolve(t.text));
                case 'r':
                    return fieldReference(t.text);
                case 'o':
                    if (t.text.equals("(")) {
                        Node n = or();
                        expect(")");
                        return n;
                    }
                    if (t.text.equals("[")) {
                        ArrayList<Node> items = arguments("]");
                        return d -> {
                            ArrayList<Value> values = new ArrayList<>();
                            for (Node n : items) values.add(n.eval(d));
                            return new ListValue<>(values);
                        };
                    }
                    break;
                default:
                    break;
            }
            throw new EvaluationError("unexpected " + (t.kind == 'e' ? "end" : t.text));
        }

        /** {a/b[]/c}: steps separated by '/', a step ending in [] matches every element (Multi). */
        private static Node fieldReference(String text) throws EvaluationError {
            ArrayList<Element> steps = new ArrayList<>();
            for (String part : text.split("/", -1)) {
                String name = part.trim();
                Element.ElementType type = Element.ElementType.Single;
                if (name.endsWith("[]")) {
                    name = name.substring(0, name.length() - 2).trim();
                    type = Element.ElementType.Multi;
                }
                if (name.isEmpty()) throw new EvaluationError("empty field reference step");
                steps.add(new Element(name, type));
            }
            return d -> orNull(d.lookup(new LookupDescription(steps)));
        }
    }
}
