/*
 * Single-method callback that receives a value of the QUERY type.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

/**
 * 消费处理器
 */
public interface ResultConsumer<QUERY> {
    void accept(QUERY queryBuilder);
}
