/*
 * Models one file or directory entry and orders entries for a listing. Directories always come
 * before files. Entries of the same kind are compared by a criterion picked from the bit flags in
 * the companion's sortFlags. That field is shared by every instance, so set it before sorting, and
 * leave it unchanged while a sort runs to keep the ordering consistent.
 */
package app.file

import app.util.NaturalComparator

class FileDirItem(
    val path: String,
    val name: String,
    var isDirectory: Boolean,
    var children: Int,
    var size: Long,
    var modified: Long
) : Comparable<FileDirItem> {
    companion object {
        /**
         * Bit 1 selects name, 4 size, 2 modification time, and none of these means extension. They
         * are tested in that order, so 5 sorts by name. 0x8000 makes name order natural, and 0x400
         * reverses the result.
         */
        var sortFlags = 0
    }

    /**
     * A directory uses its whole name as its extension. "a.tar.gz" gives "gz", and a file name
     * without a dot gives "".
     */
    fun getExtension() = if (isDirectory) name else name.substringAfterLast('.', "")
    override fun compareTo(other: FileDirItem): Int {
        var result: Int
        when {
            // The directory/file split is decided here, outside the reversal step, so directories
            // stay first even in descending order.
            isDirectory && !other.isDirectory -> result = -1
            !isDirectory && other.isDirectory -> result = 1
            else -> {
                result = when {
                    // sort by name
                    sortFlags and 1 != 0 -> {
                        // natural ordering of names
                        if (sortFlags and 0x8000 != 0) {
                            NaturalComparator().compare(name.toLowerCase(), other.name.toLowerCase())
                        } else {
                            name.toLowerCase().compareTo(other.name.toLowerCase())
                        }
                    }
                    // sort by size
                    sortFlags and 4 != 0 -> {
                        when {
                            size == other.size -> 0
                            size > other.size -> 1
                            else -> -1
                        }
                    }
                    // sort by modification date
                    sortFlags and 2 != 0 -> {
                        when {
                            modified == other.modified -> 0
                            modified > other.modified -> 1
                            else -> -1
                        }
                    }
                    else -> getExtension().toLowerCase()
                        .compareTo(other.getExtension().toLowerCase())
                }
                // descending order
                if (sortFlags and 0x400 != 0) {
                    // Only the same-kind result is negated. For sizes 10 and 20 the result -1
                    // becomes 1, so the larger item sorts first.
                    result *= -1
                }
            }
        }
        return result
    }

    override fun toString() =
        "FileDirItem(path=$path, name=$name, isDirectory=$isDirectory, children=$children, size=$size, modified=$modified)"
}
