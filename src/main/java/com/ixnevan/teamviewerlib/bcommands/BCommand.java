package com.ixnevan.teamviewerlib.bcommands;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import app.session.ByteCodeValue;
import app.session.BytesResult;
import app.session.ConnectionFlag;
import app.session.ControlCommandType;
import app.session.DefaultStreamKind;
import app.session.Deserializer;
import app.session.IntValue;
import app.session.LongValue;
import app.session.Serializer;
import app.session.SerializerRegistry;
import app.session.StringValue;
import app.session.TypedValue;

/**
 * A binary command: a category (ControlCommandType), a command code byte, a stream id and
 * parameters keyed by a byte code. The command lives under a handle; every BCommand object made
 * from the same handle refers to the same command. A new command holds one reference; retain()
 * adds one, release() drops one, and the last release frees the handle.
 *
 * Parameter values are kept in their wire form: int as 4 bytes and long as 8 bytes little-endian,
 * boolean as 1 byte, String as UTF-16LE with a closing NUL, byte[] as is, and a list as its
 * elements, each written by the given serializer behind a 4-byte little-endian length.
 */
public class BCommand
{
    private static final Map<Long, CommandData> commands = new ConcurrentHashMap<Long, CommandData>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    private static final int T_BOOL = 1, T_INT = 2, T_LONG = 3, T_STRING = 4, T_BYTES = 5, T_LIST = 6;

    private final long handle;
    private final CommandData data;

    private static final class CommandData
    {
        ControlCommandType type;
        byte command;
        int streamId;
        long senderId;
        long receiverId;
        DefaultStreamKind defaultStream;
        char flags;
        int refCount = 1;
        final Map<Byte, Param> params = new LinkedHashMap<Byte, Param>();
    }

    /**
     * One parameter as it was set: its key, its type and its value in wire form.
     */
    public static final class Param
    {
        final ByteCodeValue key;
        final int type;
        final byte[] bytes;

        Param(ByteCodeValue key, int type, byte[] bytes)
        {
            this.key = key;
            this.type = type;
            this.bytes = bytes;
        }

        public ByteCodeValue getKey()
        {
            return key;
        }

        /**
         * True for a parameter set as a list (its value is then the elements' bytes).
         */
        public boolean isList()
        {
            return type == T_LIST;
        }

        /**
         * The value as getTypedValue gives it.
         */
        public Object getValue()
        {
            return decode(this);
        }
    }

    public BCommand(ControlCommandType type, byte command)
    {
        this.handle = nextHandle.getAndIncrement();
        this.data = new CommandData();
        this.data.type = type;
        this.data.command = command;
        commands.put(this.handle, this.data);
    }

    /**
     * Wraps the command under an existing handle; both objects refer to the same command.
     */
    public BCommand(long handle)
    {
        this.handle = handle;
        this.data = commands.get(handle);
    }

    public final long getHandle()
    {
        return handle;
    }

    public final long getNativeHandle()
    {
        return handle;
    }

    public final ControlCommandType getType()
    {
        return data.type;
    }

    public final byte getCommandTypeCode()
    {
        return data.command;
    }

    public final byte getCommandCode()
    {
        return data.command;
    }

    public final byte getCommandId()
    {
        return data.command;
    }

    public final int getStreamId()
    {
        return data.streamId;
    }

    public final void setStreamId(int streamId)
    {
        data.streamId = streamId;
    }

    public final long getSenderId()
    {
        return data.senderId;
    }

    public final void setSenderId(long senderId)
    {
        data.senderId = senderId;
    }

    public final void setReceiverId(long receiverId)
    {
        data.receiverId = receiverId;
    }

    /**
     * Sends the command on the session's default stream of this kind.
     */
    public final void setDefaultStream(DefaultStreamKind defaultStream)
    {
        data.defaultStream = defaultStream;
    }

    /**
     * Command flags byte (AudioController sets 1).
     */
    public final void set(char flags)
    {
        data.flags = flags;
    }

    public final void retain()
    {
        synchronized (data)
        {
            data.refCount++;
        }
    }

    public final void release()
    {
        synchronized (data)
        {
            if (--data.refCount == 0)
            {
                commands.remove(handle);
            }
        }
    }

    public final void dispose()
    {
        release();
    }

    public final boolean isReleased()
    {
        synchronized (data)
        {
            return data.refCount <= 0;
        }
    }

    /**
     * Sets a parameter from an Integer (or Byte/Short/Character), Long, Boolean, String or byte[].
     */
    public final void put(ByteCodeValue key, Object value)
    {
        if (value instanceof Long)
            store(key, T_LONG, SerializerRegistry.longSerializer.encodeLong((Long) value));
        else if (value instanceof Boolean)
            store(key, T_BOOL, new byte[] { (byte) (((Boolean) value) ? 1 : 0) });
        else if (value instanceof String)
            store(key, T_STRING, SerializerRegistry.stringSerializer.encodeString((String) value));
        else if (value instanceof byte[])
            store(key, T_BYTES, (byte[]) value);
        else if (value instanceof Character)
            store(key, T_INT, SerializerRegistry.intSerializer.encodeInt((int) (Character) value));
        else
            store(key, T_INT, SerializerRegistry.intSerializer.encodeInt(((Number) value).intValue()));
    }

    /**
     * Sets a list parameter, each element written by the serializer.
     */
    public final void put(ByteCodeValue key, List list, Serializer serializer)
    {
        ByteBuffer buffer = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        for (Object item : list)
        {
            byte[] bytes = serializer.serialize(item);
            if (buffer.remaining() < bytes.length + 4)
            {
                ByteBuffer larger = ByteBuffer.allocate(2 * buffer.capacity() + bytes.length + 4).order(ByteOrder.LITTLE_ENDIAN);
                buffer.flip();
                larger.put(buffer);
                buffer = larger;
            }
            buffer.putInt(bytes.length);
            buffer.put(bytes);
        }
        byte[] bytes = new byte[buffer.position()];
        buffer.flip();
        buffer.get(bytes);
        store(key, T_LIST, bytes);
    }

    private void store(ByteCodeValue key, int type, byte[] bytes)
    {
        data.params.put(key.getCode(), new Param(key, type, bytes));
    }

    // The setter names the callers use; all store through put.
    public final void set(ByteCodeValue key, Object value) { put(key, value); }
    public final void setParam(ByteCodeValue key, Object value) { put(key, value); }
    public final void setField(ByteCodeValue key, Object value) { put(key, value); }
    public final void setLargeField(ByteCodeValue key, Object value) { put(key, value); }
    public final void addParam(ByteCodeValue key, Object value) { put(key, value); }
    public final void AddParam(ByteCodeValue key, Object value) { put(key, value); }
    public final void AddInt(ByteCodeValue key, int value) { put(key, value); }
    public final void putInt(ByteCodeValue key, int value) { put(key, value); }
    public final void putString(ByteCodeValue key, String value) { put(key, value); }
    public final void setStringParam(ByteCodeValue key, String value) { put(key, value); }
    public final void setParam(ByteCodeValue key, List list, Serializer serializer) { put(key, list, serializer); }
    public final void setField(ByteCodeValue key, List list, Serializer serializer) { put(key, list, serializer); }
    public final void putList(ByteCodeValue key, List list, Serializer serializer) { put(key, list, serializer); }
    public final void setListParameter(ByteCodeValue key, List list, Serializer serializer) { put(key, list, serializer); }

    private byte[] bytes(ByteCodeValue key)
    {
        Param param = data.params.get(key.getCode());
        return param != null ? param.bytes : null;
    }

    private static ByteBuffer wrap(byte[] bytes)
    {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Kind 0 means the parameter is absent or not 4 bytes long.
     */
    public final IntValue getIntParam(ByteCodeValue key)
    {
        byte[] b = bytes(key);
        return b != null && b.length == 4 ? IntValue.ofValue(wrap(b).getInt()) : IntValue.ZERO;
    }

    public final LongValue getLongParam(ByteCodeValue key)
    {
        byte[] b = bytes(key);
        return b != null && b.length == 8 ? new LongValue(1, wrap(b).getLong()) : LongValue.ZERO;
    }

    public final ConnectionFlag getBoolParam(ByteCodeValue key)
    {
        byte[] b = bytes(key);
        if (b == null || b.length != 1)
            return ConnectionFlag.NONE;
        return b[0] != 0 ? ConnectionFlag.ON_EXCLUSIVE : ConnectionFlag.ON;
    }

    public final StringValue getStringParam(ByteCodeValue key)
    {
        byte[] b = bytes(key);
        return b != null ? new StringValue(1, text(b)) : StringValue.EMPTY;
    }

    public final BytesResult getByteArrayParam(ByteCodeValue key)
    {
        byte[] b = bytes(key);
        return b != null ? new BytesResult(1, b) : BytesResult.EMPTY;
    }

    /**
     * The value decoded as the type it was set with (Integer, Long, Boolean, String, byte[]).
     */
    public final TypedValue getTypedValue(ByteCodeValue key)
    {
        Param param = data.params.get(key.getCode());
        return new TypedValue(param != null ? 1 : 0, param != null ? decode(param) : null) {};
    }

    /**
     * Every parameter, in the order they were first set.
     */
    public final List<Param> getParams()
    {
        return new ArrayList<Param>(data.params.values());
    }

    public final List getList(ByteCodeValue key, Deserializer deserializer)
    {
        byte[] b = bytes(key);
        List list = new ArrayList();
        if (b == null)
            return list;
        ByteBuffer buffer = wrap(b);
        while (buffer.remaining() >= 4)
        {
            int length = buffer.getInt();
            int end = buffer.position() + length;
            Object item = deserializer.deserialize(buffer, length);
            if (item == null)
                break;
            list.add(item);
            buffer.position(end);
        }
        return list;
    }

    // The getter names the callers use.
    public final IntValue getIntValue(ByteCodeValue key) { return getIntParam(key); }
    public final IntValue getIntField(ByteCodeValue key) { return getIntParam(key); }
    public final IntValue getInt(ByteCodeValue key) { return getIntParam(key); }
    public final LongValue getLongField(ByteCodeValue key) { return getLongParam(key); }
    public final LongValue getLong(ByteCodeValue key) { return getLongParam(key); }
    public final ConnectionFlag getBool(ByteCodeValue key) { return getBoolParam(key); }
    public final ConnectionFlag getFlag(ByteCodeValue key) { return getBoolParam(key); }
    public final ConnectionFlag getFlagField(ByteCodeValue key) { return getBoolParam(key); }
    public final ConnectionFlag getFlagValue(ByteCodeValue key) { return getBoolParam(key); }
    public final StringValue getString(ByteCodeValue key) { return getStringParam(key); }
    public final StringValue getStringField(ByteCodeValue key) { return getStringParam(key); }
    public final StringValue getStringValue(ByteCodeValue key) { return getStringParam(key); }
    public final StringValue getDataField(ByteCodeValue key) { return getStringParam(key); }
    public final BytesResult getBytesValue(ByteCodeValue key) { return getByteArrayParam(key); }
    public final BytesResult getParam(ByteCodeValue key) { return getByteArrayParam(key); }
    public final TypedValue getTypedField(ByteCodeValue key) { return getTypedValue(key); }
    public final List getListParameter(ByteCodeValue key, Deserializer deserializer) { return getList(key, deserializer); }

    /**
     * A string parameter as it was set: UTF-16LE without its closing NUL. Unlike the app's
     * StringSerializer (for list elements), nothing is trimmed, so separators such as the
     * "\001\001" ending a file list are kept.
     */
    private static String text(byte[] b)
    {
        String s = new String(b, java.nio.charset.StandardCharsets.UTF_16LE);
        return s.endsWith("\u0000") ? s.substring(0, s.length() - 1) : s;
    }

    private static Object decode(Param param)
    {
        ByteBuffer buffer = wrap(param.bytes);
        switch (param.type)
        {
            case T_BOOL:
                return param.bytes[0] != 0;
            case T_INT:
                return buffer.getInt();
            case T_LONG:
                return buffer.getLong();
            case T_STRING:
                return text(param.bytes);
            default:
                return param.bytes;
        }
    }

    private static String describe(Param param)
    {
        switch (param.type)
        {
            case T_STRING:
                return "\"" + decode(param) + "\"";
            case T_BYTES:
            case T_LIST:
                StringBuilder hex = new StringBuilder(param.type == T_LIST ? "list[" : "bytes[");
                hex.append(param.bytes.length).append("]");
                for (int i = 0; i < param.bytes.length && i < 32; i++)
                {
                    hex.append(i == 0 ? " " : "").append(String.format("%02x", param.bytes[i]));
                }
                return hex.append(param.bytes.length > 32 ? ".." : "").toString();
            default:
                return String.valueOf(decode(param));
        }
    }

    /**
     * Type, command code, stream id and every parameter as key(code)=value.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("BCommand type=").append(data.type).append(" cmd=").append(data.command & 0xFF);
        sb.append(" stream=").append(data.streamId);
        if (data.defaultStream != null)
            sb.append(" defaultStream=").append(data.defaultStream);
        if (data.flags != 0)
            sb.append(" flags=").append((int) data.flags);
        if (data.senderId != 0 || data.receiverId != 0)
            sb.append(" sender=").append(data.senderId).append(" receiver=").append(data.receiverId);
        sb.append(" params={");
        boolean first = true;
        for (Param param : data.params.values())
        {
            sb.append(first ? "" : ", ").append(param.key).append('(').append(param.key.getCode() & 0xFF).append(")=").append(describe(param));
            first = false;
        }
        return sb.append('}').toString();
    }
}
