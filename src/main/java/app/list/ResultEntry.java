/*
 * Wraps one ignored item and returns it as an app problem or a system problem.
 */
package app.list;

import items.IgnoredItem;

import scan.AppProblem;

import app.resources.SystemProblem;

class ResultEntry {
    IgnoredItem result;

    public ResultEntry(IgnoredItem result) {
        this.result = result;
    }

    public AppProblem getCleanResult() {
        // A null result fails with NullPointerException from getClass; the wrong subtype fails
        // with an empty ClassCastException.
        if (AppProblem.class.isAssignableFrom(result.getClass())) {
            return (AppProblem)this.result;
        } else {
            throw new ClassCastException();
        }
    }

    public SystemProblem getRiskResult() {
        if (SystemProblem.class.isAssignableFrom(result.getClass())) {
            return (SystemProblem)this.result;
        } else {
            throw new ClassCastException();
        }
    }

}
