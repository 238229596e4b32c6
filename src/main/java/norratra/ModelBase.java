/*
 * Adds nothing to TeaModel; subclasses inherit its behavior unchanged through this type.
 */
package norratra;

import com.aliyun.tea.TeaModel;

public class ModelBase
extends TeaModel {
}
