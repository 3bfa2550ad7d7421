package app.config.params;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Lite message holding a version number and a key value as bytes.
 */
public final class VersionedKeyValue extends
        d.e.c.a.t0.a.e0<
                app.config.params.VersionedKeyValue, VersionedKeyValue.Builder>
        implements app.config.params.VersionedKeyValueOrBuilder {

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(VersionedKeyValue prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            d.e.c.a.t0.a.e0.b_2<
                    app.config.params.VersionedKeyValue, Builder>
            implements app.config.params.VersionedKeyValueOrBuilder {

        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setVersion(int value) {
            copyOnWrite();
            instance.setVersion(value);
            return this;
        }

        public Builder clearVersion() {
            copyOnWrite();
            instance.clearVersion();
            return this;
        }

        @Override
        public int getVersion() {
            return instance.getVersion();
        }

        @Override
        public d.e.c.a.t0.a.m getKeyValue() {
            return instance.getKeyValue();
        }

        public Builder setKeyValue(d.e.c.a.t0.a.m value) {
            copyOnWrite();
            instance.setKeyValue(value);
            return this;
        }

        public Builder clearKeyValue() {
            copyOnWrite();
            instance.clearKeyValue();
            return this;
        }
    }

    // Answers the message runtime's requests for instances, builders, schema info and the parser.
    @Override
    public final java.lang.Object dynamicMethod(
            d.e.c.a.t0.a.e0.i method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VersionedKeyValue();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "version_",
                        "keyValue_",
                };
                java.lang.String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b" +
                                "\u0002\n";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                d.e.c.a.t0.a.j1<VersionedKeyValue> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedKeyValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new d.e.c.a.t0.a.e0.c_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final VersionedKeyValue DEFAULT_INSTANCE;
    public static volatile d.e.c.a.t0.a.j1<VersionedKeyValue> PARSER;
    public int version_;
    public d.e.c.a.t0.a.m keyValue_;

    public VersionedKeyValue() {
        keyValue_ = d.e.c.a.t0.a.m.e;
    }


    @Override
    public int getVersion() {
        return version_;
    }

    private void setVersion(int value) {

        version_ = value;
    }

    private void clearVersion() {

        version_ = 0;
    }

    @Override
    public d.e.c.a.t0.a.m getKeyValue() {
        return keyValue_;
    }

    private void setKeyValue(d.e.c.a.t0.a.m value) {
        if (value == null) {
            throw new java.lang.NullPointerException();
        }
        keyValue_ = value;
    }

    private void clearKeyValue() {

        keyValue_ = getDefaultInstance().getKeyValue();
    }

    public static VersionedKeyValue parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return d.e.c.a.t0.a.e0.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static VersionedKeyValue parseDelimitedFrom(
            InputStream input,
            d.e.c.a.t0.a.v extensionRegistry)
            throws IOException {
        return d.e.c.a.t0.a.e0.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VersionedKeyValue parseFrom(
            ByteBuffer data)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VersionedKeyValue parseFrom(
            ByteBuffer data,
            d.e.c.a.t0.a.v extensionRegistry)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VersionedKeyValue parseFrom(
            d.e.c.a.t0.a.m data)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VersionedKeyValue parseFrom(
            d.e.c.a.t0.a.m data,
            d.e.c.a.t0.a.v extensionRegistry)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VersionedKeyValue parseFrom(
            byte[] data)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VersionedKeyValue parseFrom(
            byte[] data,
            d.e.c.a.t0.a.v extensionRegistry)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VersionedKeyValue parseFrom(
            InputStream input)
            throws IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VersionedKeyValue parseFrom(
            InputStream input,
            d.e.c.a.t0.a.v extensionRegistry)
            throws IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VersionedKeyValue parseFrom(
            d.e.c.a.t0.a.n input)
            throws IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VersionedKeyValue parseFrom(
            d.e.c.a.t0.a.n input,
            d.e.c.a.t0.a.v extensionRegistry)
            throws IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VersionedKeyValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static d.e.c.a.t0.a.j1<VersionedKeyValue> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        DEFAULT_INSTANCE = new VersionedKeyValue();
        d.e.c.a.t0.a.e0.registerDefaultInstance(VersionedKeyValue.class, DEFAULT_INSTANCE);
    }

}
