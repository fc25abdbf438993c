package app.base.holder;

/**
 * 数据模块的标记接口
 */
public interface Entity {
}
