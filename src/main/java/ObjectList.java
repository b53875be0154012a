// 对象列表类
// 提供动态数组功能，支持添加、删除、查找等操作
public final class ObjectList {
    private Object[] items; // 存储对象的数组
    private int count; // 当前元素数量

    public ObjectList() {
        this(20); // 默认初始容量为20
    }

    private ObjectList(int initialCapacity) {
        this.items = new Object[initialCapacity];
        this.count = 0;
    }

    /** 获取指定索引的元素 */
    public final Object get(int index) {
        return items[index];
    }

    /** 添加元素到列表末尾 */
    public final void add(Object item) {
        // 如果数组已满，扩展容量
        if (count == items.length) {
            // The array grows by 5 slots at a time, so with the default capacity of 20 the 21st
            // add makes room for 25.
            Object[] newItems = new Object[items.length + 5];
            System.arraycopy(items, 0, newItems, 0, count);
            items = newItems;
        }
        items[count++] = item;
    }

    /** 删除指定索引的元素 */
    public final void remove(int index) {
        // Shifts later items down one slot and nulls the freed last slot; the index must be below
        // count.
        System.arraycopy(items, index + 1, items, index, count - (index + 1));
        items[--count] = null;
    }

    /** 获取列表大小 */
    public final int size() {
        return count;
    }

    /** 清空列表 */
    public final void clear() {
        // Only the count is reset; old references stay in the array until they are overwritten.
        count = 0;
    }

    /** 查找对象的索引 */
    public final int indexOf(Object obj) {
        int i = -1;
        for (int i2 = 0; i2 < count; i2++) {
            // Calls equals on the stored item; a null item matches only null. Returns -1 when
            // nothing matches.
            if (items[i2] == null ? obj == null : items[i2].equals(obj)) {
                i = i2;
                break;
            }
        }
        return i;
    }
}
