package cn.xs8.app.reader.i;

/**
 * A reader page view.
 */
public interface _ReaderI {
}
