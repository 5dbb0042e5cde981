/*
 * Dagger factory singleton for PurchaseContractStub. Each get() or createStub() call builds a new
 * stub instead of sharing one.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

public final class PurchaseContractFactory implements dagger.internal.Factory<PurchaseContractStub> {
    private static final PurchaseContractFactory INSTANCE = new PurchaseContractFactory();

    public static PurchaseContractFactory getInstance() {
        return INSTANCE;
    }

    public static PurchaseContractStub createStub() {
        return new PurchaseContractStub();
    }

    @Override
    public PurchaseContractStub get() {
        return createStub();
    }
}
