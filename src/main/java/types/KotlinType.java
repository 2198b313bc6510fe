/*
 * Gives access to a type's members through its MemberScope.
 */
package types;

import scope.union.MemberScope;

public interface KotlinType {
    MemberScope getMemberScope();
}
