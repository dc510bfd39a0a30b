/*
 * Builds JSON text by appending into one StringBuilder, leaving a trailing comma after every
 * value, object and array. Closing an object or array first strips a comma left just before it,
 * and toString strips one final comma. Callers therefore follow the order writeStartObject,
 * several write calls, writeEndObject, then toString. The writer does no nesting or balance
 * checks, so that call order alone decides whether the output is valid JSON.
 */
package com.pririvex.utils;

public class JsonWriter {
	/**
	 * The buffer every method appends to. The StringBuilder constructor keeps the caller's
	 * builder, so both sides see the same text.
	 */
	private StringBuilder _sb = null;

    public JsonWriter() {
    	_sb = new StringBuilder();
    }

    public JsonWriter(int capacity) {
        _sb = new StringBuilder(capacity);
    }

    public JsonWriter(StringBuilder sb) {
        _sb = sb;
    }

    /**
     * 去除最后的逗号
     */
    @Override
    public String toString() {
        // Reads the last character, so an empty buffer makes charAt(-1) throw
        // StringIndexOutOfBoundsException.
        return (_sb.charAt(_sb.length()-1) == ',')
        		? _sb.substring(0, _sb.length() - 1)
        		: _sb.toString();
    }

    /**
     * 开始json对象，在结果集中增加一个 '{'
     */
    public void writeStartObject() {
    	_sb.append('{');
    }

    /**
     * 结束json对象，在结果集中增加一个 '}'
     */
    public void writeEndObject() {
        int len = _sb.length();
        // Example: after writeStartObject and write("a",1), the buffer is {"a":1, — the comma is
        // dropped and "}," is added, giving {"a":1}, which toString turns into {"a":1}. An empty
        // object gives {}.
        if (_sb.charAt(len - 1) == ',') {
        	_sb.setLength(len - 1);
        }

       _sb.append("},");
    }

    /**
     * 开始json数组，在结果集中增加一个 '['
     */
    public void writeStartArray() {
    	_sb.append('[');
    }

    /**
     * 结束json数组，在结果集中增加一个 ']'
     */
    public void writeEndArray() {
        int len = _sb.length();
        if(_sb.charAt(len - 1) == ','){
        	_sb.setLength(len - 1);
        }

        _sb.append("],");
    }

    /**
     * 在结果集中增加 "key":
     * 如：
     * jsonWriter.writeName("name");
     * jsonWriter.writeValue("value");
     * 则输出："name":"value",
     * @param name
     */
    public void writeName(String name) {
    	_sb.append('\"');
    	// The name is appended as given, without escaping.
    	_sb.append(name);
    	_sb.append("\":");
    }

    /**
     * 在结果集中增加 "value",并自动附加一个逗号 ','
     * @param value
     */
    public void writeValue(String value) {
    	_sb.append('\"');
    	// Unlike write, this appends the value raw, so quotes or backslashes inside it are not
    	// escaped.
    	_sb.append(value);
    	_sb.append("\","); //自动增加的逗号
    }

    /**
     * 对传入的值进行编码
     * @param name
     * @param value
     */
    public void write(String name, String value) {
       write(name, value, true);
    }

    /**
     * 对传入的值进行编码
     * @param name
     * @param value
     * @param needEncoding 是否要替换“\”、“\””
     */
    public void write(String name, String value, boolean needEncoding) {
        writeName(name);
        _sb.append('\"');
        // With needEncoding false, the value is written raw, exactly as writeValue does.
        if(!needEncoding){
        	_sb.append(value);
        	_sb.append("\",");
        	return;
        }

        // jstart marks the start of a run of plain characters not yet copied, with -1 meaning none
        // is pending. Each run is copied in one append when an escaped character or the end of the
        // value is reached.
        int jstart=-1;
        final int len = value.length();
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);

            // Escapes control characters below space, every non-ASCII character, quotes and
            // backslashes. All other characters are copied in runs.
            if (c < ' ' || c >= 128 || c == '"' || c == '\\') {
                if(jstart != -1){
                	_sb.append(value, jstart, i);
                	jstart = -1;
                }

                switch (c) {
                    case '"':
                    case '\\':
                        _sb.append('\\');
                        _sb.append(c);
                       break;

                    case '\r':
                    	_sb.append("\\r");
                        break;

                    case '\n':
                    	_sb.append("\\n");
                        break;

                    case '\t':
                    	_sb.append("\\t");
                        break;

                    default:
                    	_sb.append("\\u");
                    	_sb.append(String.format("%04X",(int)c));
                        break;
                }
            } else if(jstart==-1){
            	jstart=i;
            }
        }

        if (jstart!=-1) {
        	// Flushes the last plain run, which the loop never reaches when the value ends without
        	// an escaped character.
        	_sb.append(value, jstart, value.length());
        }

        //增加逗号
        _sb.append("\",");
    }

    /**
     * 输入函数，如输入(“a”,1)，则输出"a":1
     * @param name 变量名
     * @param value 变量值
     */
    public void write(String name, int value) {
        writeName(name);
        _sb.append(value);
        _sb.append(",");
    }

    public void write(String name, long value) {
        writeName(name);
        _sb.append(value);
        _sb.append(",");
    }

    public void write(String name, float value) {
        writeName(name);
        _sb.append(value);
        _sb.append(",");
    }
    
    public void write(String name, double value) {
        writeName(name);
        _sb.append(value);
        _sb.append(",");
    }

    public void write(String name, boolean value) {
        writeName(name);
        _sb.append(value);
        _sb.append(",");
    }

    public void write(String key,int[] value) {
        writeName(key);
        _sb.append('[');

        final int len = value.length;
        for(int i=0;i<len;i++) {
        	_sb.append(value[i]);
            // Puts commas only between elements, so an empty array writes [].
            if(i+1 != len) _sb.append(',');
        }

        _sb.append(']');
        _sb.append(",");
    }

    public void write(String name, JsonWriter value) {
        writeName(name);
        // append calls value.toString(), which strips the inner writer's final comma. Example: an
        // inner {"b":2}, becomes "x":{"b":2}, here.
        _sb.append(value);
        _sb.append(",");
    }
	
}
