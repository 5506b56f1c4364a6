package com.ibm.jvm.dump.format;

import java.util.Map;

/**
 * A control block: a {@link CType} laid over memory at an address of an address space.
 */
public class CTypeObject {

    protected String typeName;
    protected long addr;
    protected DvAddressSpace space;

    public CTypeObject(String typeName, long addr, DvAddressSpace space) {
        this.typeName = typeName;
        this.addr = addr;
        this.space = space;
    }

    public CTypeObject(String typeName, DvAddress addr, DvAddressSpace space) {
        this(typeName, addr.getAddressAsLong(), space);
    }

    public long getAddr() {
        return addr;
    }

    /**
     * The field as a control block of its own at its address; null if the type has no such field.
     */
    public CTypeObject getField(String name) {
        CType type = CType.find(typeName);
        Object[] field = type == null ? null : type.fields.get(name);
        if (field == null) {
            return null;
        }
        return new CTypeObject((String) field[1], addr + (Long) field[0], space);
    }

    /**
     * "type @ 0xaddress" and a line "field = 0xvalue" for each field, its value read as a pointer.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(typeName + " @ 0x" + Long.toHexString(addr) + "\n");
        CType type = CType.find(typeName);
        if (type != null) {
            for (Map.Entry<String, Object[]> field : type.fields.entrySet()) {
                sb.append(field.getKey()).append(" = ");
                try {
                    sb.append("0x").append(Long.toHexString(space.readPointer(
                            space.createAddress(addr + (Long) field.getValue()[0])).getAddressAsLong()));
                } catch (DvAddressException e) {
                    sb.append("??");
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
