package unnamed;

public interface FunctionSymbol extends CallableSymbol, FunctionType {
    boolean isOperator();

    @Override
    boolean isSuspend();

    boolean isInfix();

    boolean isInline();

    boolean isExternal();
}
